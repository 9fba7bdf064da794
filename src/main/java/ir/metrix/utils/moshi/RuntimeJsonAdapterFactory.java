package ir.metrix.utils.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * A polymorphic adapter factory whose subtypes are registered one by one on the same object. The
 * JSON of a subtype carries its label under labelKey; moshi-adapters'
 * PolymorphicJsonAdapterFactory does the reading and writing.
 */
public final class RuntimeJsonAdapterFactory<T> implements JsonAdapter.Factory {
    private PolymorphicJsonAdapterFactory<T> delegate;

    private RuntimeJsonAdapterFactory(PolymorphicJsonAdapterFactory<T> delegate) {
        this.delegate = delegate;
    }

    public static <T> RuntimeJsonAdapterFactory<T> of(Class<T> baseType, String labelKey) {
        Intrinsics.checkNotNullParameter(baseType, "baseType");
        Intrinsics.checkNotNullParameter(labelKey, "labelKey");
        return new RuntimeJsonAdapterFactory<>(PolymorphicJsonAdapterFactory.of(baseType, labelKey));
    }

    /**
     * Adds a subtype with its label (labels and subtypes must each be unique) and returns this.
     */
    public RuntimeJsonAdapterFactory<T> registerSubtype(Class<? extends T> subtype, String label) {
        Intrinsics.checkNotNullParameter(subtype, "subtype");
        Intrinsics.checkNotNullParameter(label, "label");
        this.delegate = this.delegate.withSubtype(subtype, label);
        return this;
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        return this.delegate.create(type, annotations, moshi);
    }
}
