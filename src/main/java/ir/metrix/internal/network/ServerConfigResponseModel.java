/*
 * Wraps the backend's config answer. A response without "config" leaves the default
 * ServerConfigModel built here in place, rather than null.
 */
package ir.metrix.internal.network;

import ir.metrix.internal.ServerConfigModel;

/**
 * The backend's config answer: {"config": {...}}.
 */
public final class ServerConfigResponseModel {
    public ServerConfigModel config = new ServerConfigModel();

    public ServerConfigResponseModel() {
    }

    public ServerConfigResponseModel(ServerConfigModel config) {
        this.config = config;
    }
}
