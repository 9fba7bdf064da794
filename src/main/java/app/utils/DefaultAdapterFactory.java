package app.utils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * The SDK's default Moshi factory slot. The SDK's models are plain Java classes, which Moshi's
 * built-in class adapter already reads and writes, so this factory returns null for every type and
 * lets Moshi fall through to its own adapters.
 */
public final class DefaultAdapterFactory implements JsonAdapter.Factory {
    public static final DefaultAdapterFactory instance = new DefaultAdapterFactory();

    private DefaultAdapterFactory() {
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        return null;
    }
}
