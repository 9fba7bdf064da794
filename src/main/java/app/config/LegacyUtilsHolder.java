package app.config;

/**
 * Static slot for the shared LegacyUtils. Null until UserIdManagerHolder or ComponentProvider builds it.
 */
public final class LegacyUtilsHolder {
    public static LegacyUtils instance;
}
