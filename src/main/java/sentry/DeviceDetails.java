package sentry;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Describes the device for crash reports: names from android.os.Build, battery level, OS version
 * and whether the device looks rooted.
 */
public final class DeviceDetails {
    private final Context context;

    public DeviceDetails(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * The name the user gave the device, or null when none is set.
     */
    public final String getDeviceName() {
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    public final String getModel() {
        return Build.MODEL;
    }

    public final String getBrand() {
        return Build.BRAND;
    }

    public final String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public final String getDevice() {
        return Build.DEVICE;
    }

    /**
     * Battery charge in percent, or null when the device does not tell it.
     */
    public final Integer getBatteryLevel() {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int level = batteryManager == null ? -1 : batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // Integer.MIN_VALUE stands for "not supported".
        return level < 0 ? null : level;
    }

    public final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public final int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True when the build is signed with test keys or an su binary is found in a usual place.
     */
    public final Boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
