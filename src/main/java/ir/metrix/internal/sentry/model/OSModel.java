package ir.metrix.internal.sentry.model;

/**
 * The operating system in a crash report: name, version, SDK level and whether it is rooted.
 */
public final class OSModel {
    public final String name;
    public final String version;
    public final int sdkInt;
    public final Boolean rooted;

    public OSModel(String name, String version, int sdkInt, Boolean rooted) {
        this.name = name;
        this.version = version;
        this.sdkInt = sdkInt;
        this.rooted = rooted;
    }
}
