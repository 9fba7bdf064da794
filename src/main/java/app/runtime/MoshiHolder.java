package app.runtime;

/**
 * Holds the shared Moshi provider
 */
public final class MoshiHolder {
    /**
     * Shared Moshi provider. Null until something assigns it.
     */
    public static MoshiProvider moshi;

    public static final MoshiHolder instance = new MoshiHolder();
}
