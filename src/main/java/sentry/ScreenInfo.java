package sentry;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

/**
 * The screen's size in pixels, for crash reports.
 */
public final class ScreenInfo {
    private final Context context;

    public ScreenInfo(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Width (x) and height (y) in pixels of the display the resources describe.
     */
    public final Point getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
