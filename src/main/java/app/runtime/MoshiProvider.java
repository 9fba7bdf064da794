/*
 * Owns the Moshi instance used for JSON and hands out adapters either by class or by reflective
 * Type. By default it is built with NumberAdapterFactory ahead of DefaultAdapterFactory and
 * DateAdapter. configure swaps in a new instance derived from the current one, so adapters
 * obtained before the call keep the old configuration while later lookups see the change.
 */
package app.runtime;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import ir.metrix.internal.DateAdapter;

import java.lang.reflect.Type;

import kotlin.Unit;

import app.utils.DefaultAdapterFactory;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class MoshiProvider {
    private Moshi moshi;

    public MoshiProvider(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.moshi = moshi;
    }

    public MoshiProvider() {
        // Moshi asks factories in the order they were added, so double and Double values reach
        // NumberAdapter before any later factory can claim them.
        this(new Moshi.Builder().add(new NumberAdapterFactory()).add(DefaultAdapterFactory.instance).add(new DateAdapter()).build());
    }

    public final <T> JsonAdapter<T> getAdapter(Class<T> type) {
        Intrinsics.checkNotNullParameter(type, "type");
        JsonAdapter<T> adapter = this.moshi.adapter(type);
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(type)");
        return adapter;
    }

    public final <T> JsonAdapter<T> getAdapterForType(Type type) {
        Intrinsics.checkNotNullParameter(type, "type");
        JsonAdapter<T> adapter = this.moshi.adapter(type);
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(type)");
        return adapter;
    }

    public final void configure(Function1<? super Moshi.Builder, Unit> enhancer) {
        Intrinsics.checkNotNullParameter(enhancer, "enhancer");
        // newBuilder starts from the current instance's registrations. The enhancer adds to that
        // builder, and the built result replaces the field.
        Moshi.Builder builder = this.moshi.newBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "builder");
        enhancer.invoke(builder);
        Moshi newMoshi = builder.build();
        Intrinsics.checkNotNullExpressionValue(newMoshi, "builder.build()");
        this.moshi = newMoshi;
    }

    /**
     * Moshi instance
     */
    public final Moshi getMoshi() {
        return this.moshi;
    }
}
