/*
 * Wraps PackageManager lookups and device-id reads for the SDK. Every package query goes through
 * findPackageInfo, which turns an uninstalled package into null, so each getter returns null
 * instead of throwing. The static overloads with a mask substitute the app's own package name
 * before delegating. getDeviceInfo runs each id read through the user configuration, which decides
 * whether the read happens at all.
 */
package app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import app.facade.UserConfiguration;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads package details from the PackageManager (this app's by default) and the device ids.
 */
public final class ApplicationInfoHelper {
    private final Context context;
    private final UserConfiguration userConfiguration;

    public ApplicationInfoHelper(Context context, UserConfiguration userConfiguration) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(userConfiguration, "userConfiguration");
        this.context = context;
        this.userConfiguration = userConfiguration;
    }

    /**
     * Flags 0 asks for the basic PackageInfo only, enough for versions, install times and
     * applicationInfo; a missing package raises NameNotFoundException, which is mapped to null.
     */
    private PackageInfo findPackageInfo(String packageName) {
        try {
            return this.context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Long versionCodeOf(PackageInfo info) {
        // From Android P the long code is read, which also carries versionCodeMajor in its upper
        // 32 bits; older versions widen the int field, e.g. 42 becomes 42L.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : (long) info.versionCode;
    }

    /**
     * Null when the package is not installed; likewise for the other package getters.
     */
    public final String getVersionName(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        PackageInfo info = findPackageInfo(packageName);
        return info == null ? null : info.versionName;
    }

    public final Long getVersionCode(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        PackageInfo info = findPackageInfo(packageName);
        return info == null ? null : versionCodeOf(info);
    }

    public final Integer getTargetSdkVersion(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        PackageInfo info = findPackageInfo(packageName);
        // applicationInfo is checked as well, so a PackageInfo without it also yields null rather
        // than a NullPointerException.
        ApplicationInfo appInfo = info == null ? null : info.applicationInfo;
        return appInfo == null ? null : appInfo.targetSdkVersion;
    }

    public final Integer getMinSdkVersion(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        PackageInfo info = findPackageInfo(packageName);
        ApplicationInfo appInfo = info == null ? null : info.applicationInfo;
        return appInfo == null ? null : appInfo.minSdkVersion;
    }

    public final AppPackageInfo getPackageInfo(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        PackageInfo info = findPackageInfo(packageName);
        if (info == null) {
            return null;
        }
        // Asked only once the package is known to be installed, since the lookup by name is a
        // separate PackageManager call.
        String installer = this.context.getPackageManager().getInstallerPackageName(packageName);
        return new AppPackageInfo(info.packageName, info.versionName, versionCodeOf(info), info.firstInstallTime, info.lastUpdateTime, installer);
    }

    /**
     * The device ids, each null when device id collection is disabled or the id is unknown.
     */
    public final DeviceIds getDeviceInfo() {
        // Both reads go through runIfDeviceIdCollectionEnabled and its result is cast, so each id
        // is whatever that call returns. AdvertisingIdClient blocks on a Play services connection
        // and refuses to run on the main thread, so getDeviceInfo must be called off it.
        String advertisingId = (String) this.userConfiguration.runIfDeviceIdCollectionEnabled(new Function0<String>() {
            @Override
            public String invoke() {
                return AdvertisingIdClient.getAdvertisingIdInfo(ApplicationInfoHelper.this.context).getId();
            }
        });
        String androidId = (String) this.userConfiguration.runIfDeviceIdCollectionEnabled(new Function0<String>() {
            @Override
            public String invoke() {
                // ANDROID_ID needs no permission; it is read from the secure settings through the
                // context's ContentResolver.
                return Settings.Secure.getString(ApplicationInfoHelper.this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        });
        return new DeviceIds(advertisingId, androidId);
    }

    /**
     * Mask bit 0 set: the package is this app's own.
     */
    public static String getVersionName(ApplicationInfoHelper helper, String packageName, int mask, Object obj) {
        return helper.getVersionName((mask & 1) != 0 ? helper.context.getPackageName() : packageName);
    }

    /**
     * Same mask rule as the getVersionName overload above: mask 1 queries the app's own package
     * and ignores packageName, mask 0 queries packageName; obj is never read. The overloads below
     * follow it too.
     */
    public static Long getVersionCode(ApplicationInfoHelper helper, String packageName, int mask, Object obj) {
        return helper.getVersionCode((mask & 1) != 0 ? helper.context.getPackageName() : packageName);
    }

    public static Integer getTargetSdkVersion(ApplicationInfoHelper helper, String packageName, int mask, Object obj) {
        return helper.getTargetSdkVersion((mask & 1) != 0 ? helper.context.getPackageName() : packageName);
    }

    public static Integer getMinSdkVersion(ApplicationInfoHelper helper, String packageName, int mask, Object obj) {
        return helper.getMinSdkVersion((mask & 1) != 0 ? helper.context.getPackageName() : packageName);
    }

    public static AppPackageInfo getPackageInfo(ApplicationInfoHelper helper, String packageName, int mask, Object obj) {
        return helper.getPackageInfo((mask & 1) != 0 ? helper.context.getPackageName() : packageName);
    }

    /**
     * The device's advertising id and Android id.
     */
    public static final class DeviceIds {
        /**
         * Each field is set from its own guarded read, so one may be null while the other is
         * present.
         */
        public final String advertisingId;
        public final String androidId;

        public DeviceIds(String advertisingId, String androidId) {
            this.advertisingId = advertisingId;
            this.androidId = androidId;
        }
    }
}
