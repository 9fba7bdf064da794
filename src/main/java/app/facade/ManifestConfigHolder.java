/*
 * Static slot for the shared ManifestConfigLoader, null until assigned.
 */
package app.facade;

public final class ManifestConfigHolder {
    public static ManifestConfigLoader config;
    public static final ManifestConfigHolder instance = new ManifestConfigHolder();
}
