package app.config;

/**
 * Static slot for the shared LegacySupport. Null until UserIdManagerHolder or ComponentProvider builds it.
 */
public final class LegacySupportHolder {
    public static LegacySupport legacySupport;
}
