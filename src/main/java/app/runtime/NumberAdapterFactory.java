/*
 * Moshi factory that supplies NumberAdapter for double and Double types only. It wraps the adapter
 * Moshi would otherwise choose, obtained via nextAdapter, which skips this factory. Returning null
 * for any other type lets Moshi try its remaining factories.
 */
package app.runtime;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class NumberAdapterFactory implements JsonAdapter.Factory {
    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        if (Intrinsics.areEqual(type, Double.TYPE) || Intrinsics.areEqual(type, Double.class)) {
            return new NumberAdapter(moshi.nextAdapter(this, type, annotations));
        }
        return null;
    }
}
