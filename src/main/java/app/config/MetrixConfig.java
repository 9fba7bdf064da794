package app.config;

/**
 * Values read from the manifest at start: the app id and the backend's address.
 */
public final class MetrixConfig {
    public static String appId;
    public static String serverUrl;
}
