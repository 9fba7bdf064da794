/*
 * Holds the host app's details for a crash report; @Json gives five of the fields JSON names that
 * differ from their field names.
 */
package ir.metrix.internal.sentry.model;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The host app in a crash report: name, version, build type, package and SDK levels.
 */
public final class AppModel {
    @Json(name = "app_name")
    public final String appName;
    @Json(name = "app_version")
    public final String versionName;
    @Json(name = "app_build")
    public final Long versionCode;
    @Json(name = "build_type")
    public final String buildType;
    @Json(name = "app_identifier")
    public final String packageName;
    public final Integer targetSdkVersion;
    public final Integer minSdkVersion;

    /**
     * No argument is checked, and every one may be null; versionCode and the SDK levels are boxed
     * for that reason.
     */
    public AppModel(String appName, String versionName, Long versionCode, String buildType, String packageName, Integer targetSdkVersion, Integer minSdkVersion) {
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.buildType = buildType;
        this.packageName = packageName;
        this.targetSdkVersion = targetSdkVersion;
        this.minSdkVersion = minSdkVersion;
    }

    /**
     * Default-argument form; the only defaulted argument (buildType) defaults to null, as passed.
     */
    public AppModel(String appName, String versionName, Long versionCode, String buildType, String packageName, Integer targetSdkVersion, Integer minSdkVersion, int mask, DefaultConstructorMarker marker) {
        // mask and marker are ignored, so every argument, buildType included, goes through
        // unchanged.
        this(appName, versionName, versionCode, buildType, packageName, targetSdkVersion, minSdkVersion);
    }
}
