package app.config;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Context holder for data kept by earlier SDK versions.
 */
public final class LegacyUtils {
    public final Context context;

    public LegacyUtils(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
}
