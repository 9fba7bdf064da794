package providers;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tells whether a content provider is present on the device, by asking the package manager to
 * resolve its authority.
 */
public final class ProviderChecker {
    private ProviderChecker() {
    }

    public static final boolean isAvailable(Context context, String authority) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(authority, "authority");
        return context.getPackageManager().resolveContentProvider(authority, 0) != null;
    }
}
