/*
 * Immutable value holding a package's name, version and install details as
 * ApplicationInfoHelper.getPackageInfo fills them.
 */
package app.utils;

/**
 * What the PackageManager tells about an installed package.
 */
public final class AppPackageInfo {
    private final String packageName;
    private final String versionName;
    /**
     * Boxed so a holder can be built without every value; getPackageInfo always sets them, with
     * the version code widened to long.
     */
    private final Long versionCode;
    /**
     * Milliseconds since the epoch, the unit of System.currentTimeMillis, as PackageInfo reports
     * them.
     */
    private final Long firstInstallTime;
    private final Long lastUpdateTime;
    private final String installer;

    public AppPackageInfo(String packageName, String versionName, Long versionCode, Long firstInstallTime, Long lastUpdateTime, String installer) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.firstInstallTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;
        this.installer = installer;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final Long getVersionCode() {
        return this.versionCode;
    }

    public final Long getFirstInstallTime() {
        return this.firstInstallTime;
    }

    public final Long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * Package name of the store that installed the package, null when unknown.
     */
    public final String getInstaller() {
        return this.installer;
    }
}
