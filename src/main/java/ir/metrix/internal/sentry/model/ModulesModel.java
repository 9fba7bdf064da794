package ir.metrix.internal.sentry.model;

/**
 * The "modules" part of a crash report: the SDK's version.
 */
public final class ModulesModel {
    public final String sdkVersion;

    public ModulesModel(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
