package ir.metrix.internal.sentry.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The SDK that sent a crash report: version name and code, and the SDK's name ("android" by
 * default).
 */
public final class SdkModel {
    public final String version;
    public final int versionCode;
    public final String name;

    public SdkModel(String version, int versionCode, String name) {
        this.version = version;
        this.versionCode = versionCode;
        this.name = name;
    }

    /**
     * Default-argument form: bit 2 of the mask set gives name its default.
     */
    public SdkModel(String version, int versionCode, String name, int mask, DefaultConstructorMarker marker) {
        this(version, versionCode, (mask & 4) != 0 ? "android" : name);
    }
}
