package ir.metrix.internal.sentry.model;

/**
 * The "contexts" part of a crash report: SDK, app, OS, device and user.
 */
public final class ContextModel {
    public final SdkModel sdk;
    public final AppModel app;
    public final OSModel os;
    public final DeviceModel device;
    public final UserModel user;

    public ContextModel(SdkModel sdk, AppModel app, OSModel os, DeviceModel device, UserModel user) {
        this.sdk = sdk;
        this.app = app;
        this.os = os;
        this.device = device;
        this.user = user;
    }
}
