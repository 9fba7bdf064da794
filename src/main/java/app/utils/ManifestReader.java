package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Reads the application's meta-data entries declared in its manifest.
 */
public final class ManifestReader {
    private final Context context;

    public ManifestReader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    private Bundle getMetaData() {
        try {
            return this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The entry as text (a numeric value such as an all-digit id comes back as its digits), or
     * def when the entry is absent.
     */
    public final String readString(String key, String def) {
        Intrinsics.checkNotNullParameter(key, "key");
        Bundle metaData = getMetaData();
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? def : value.toString();
    }

    /**
     * Like readString, but a blank entry counts as absent.
     */
    public final String readOptionalString(String key, String def) {
        Intrinsics.checkNotNullParameter(key, "key");
        String value = readString(key, null);
        return (value == null || StringsKt.isBlank(value)) ? def : value;
    }

    public final boolean readBoolean(String key, boolean def) {
        Intrinsics.checkNotNullParameter(key, "key");
        Bundle metaData = getMetaData();
        return metaData == null ? def : metaData.getBoolean(key, def);
    }

    /**
     * Mask bit 1 set: def takes its default, null.
     */
    public static String readString(ManifestReader reader, String key, String def, int mask, Object obj) {
        if ((mask & 2) != 0) {
            def = null;
        }
        return reader.readString(key, def);
    }

    /**
     * Mask bit 1 set: def takes its default, null.
     */
    public static String readOptionalString(ManifestReader reader, String key, String def, int mask, Object obj) {
        if ((mask & 2) != 0) {
            def = null;
        }
        return reader.readOptionalString(key, def);
    }
}
