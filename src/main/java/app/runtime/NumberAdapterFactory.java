package app.runtime;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import zk.j_2;
import zk.u_2;

/**
 * Covers only primitive double and boxed Double. Returning null lets Moshi fall through to the
 * next factory.
 */
public final class NumberAdapterFactory implements JsonAdapter.Factory {
    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        j_2.e(type, "type");
        j_2.e(annotations, "annotations");
        j_2.e(moshi, "moshi");
        if (j_2.a(type, u_2.b(Double.TYPE)) || j_2.a(type, Double.class)) {
            // nextAdapter skips this factory, so the delegate does not come back here and recurse.
            return new NumberAdapter(moshi.nextAdapter(this, type, annotations));
        }
        return null;
    }
}
