package sentry;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

/**
 * The device's current state for crash reports: memory, emulator or not, and the screen.
 */
public final class DeviceState {
    private final Context context;
    public final ScreenInfo screenInfo;

    public DeviceState(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.screenInfo = new ScreenInfo(context);
    }

    /**
     * Total and available memory and the low-memory flag, or null without an ActivityManager.
     */
    public final MemoryInfo getMemoryInfo() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return new MemoryInfo(info.totalMem, info.availMem, info.lowMemory);
    }

    /**
     * Guesses from the build properties whether this runs on an emulator.
     */
    public final boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
