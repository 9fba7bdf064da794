/*
 * Holds a crash report's tag values as plain fields with no @Json names, so each is written under
 * its field name, such as packageName. Every field is a reference or boxed type and may be null,
 * and neither constructor checks any of them.
 */
package ir.metrix.internal.sentry.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The tags of a crash report, by which reports are searched and grouped.
 */
public final class TagsModel {
    public final String device;
    public final String packageName;
    public final String appVersion;
    public final Integer targetSdkVersion;
    public final Integer minSdkVersion;
    public final String releaseStage;
    public final String level;
    public final String osVersion;
    /**
     * A Boolean, so it can be null as well as true or false.
     */
    public final Boolean rooted;
    public final String environment;
    public final String userId;

    /**
     * All arguments are stored as given, with no checks or conversions.
     */
    public TagsModel(String device, String packageName, String appVersion, Integer targetSdkVersion, Integer minSdkVersion, String releaseStage, String level, String osVersion, Boolean rooted, String environment, String userId) {
        this.device = device;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.targetSdkVersion = targetSdkVersion;
        this.minSdkVersion = minSdkVersion;
        this.releaseStage = releaseStage;
        this.level = level;
        this.osVersion = osVersion;
        this.rooted = rooted;
        this.environment = environment;
        this.userId = userId;
    }

    /**
     * Default-argument form; the defaulted arguments (appVersion, environment, userId) default to
     * null, as passed.
     */
    public TagsModel(String device, String packageName, String appVersion, Integer targetSdkVersion, Integer minSdkVersion, String releaseStage, String level, String osVersion, Boolean rooted, String environment, String userId, int mask, DefaultConstructorMarker marker) {
        // mask and marker are ignored, so appVersion, environment and userId keep whatever the
        // caller passed, including non-null values.
        this(device, packageName, appVersion, targetSdkVersion, minSdkVersion, releaseStage, level, osVersion, rooted, environment, userId);
    }
}
