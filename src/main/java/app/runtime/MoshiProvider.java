package app.runtime;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import ir.metrix.internal.DateAdapter;

import java.lang.reflect.Type;

import nk.w_2;

import utils.DefaultAdapterFactory;

import yk.l_2;

import zk.j_2;

/**
 * Holds one Moshi instance that configure() replaces. Adapters fetched before a configure call
 * keep using the old instance.
 */
public final class MoshiProvider {
    private Moshi moshi;

    public MoshiProvider(Moshi moshi) {
        j_2.e(moshi, "moshi");
        this.moshi = moshi;
    }

    public MoshiProvider() {
        // Factories added first are consulted first, so NumberAdapterFactory takes Double types
        // ahead of the other factories.
        this(new Moshi.Builder().add(new NumberAdapterFactory()).add(DefaultAdapterFactory.instance).add(new DateAdapter()).build());
    }

    public final <T> JsonAdapter<T> getAdapter(Class<T> type) {
        j_2.e(type, "type");
        JsonAdapter<T> adapter = this.moshi.adapter(type);
        j_2.d(adapter, "moshi.adapter(type)");
        return adapter;
    }

    public final <T> JsonAdapter<T> getAdapterForType(Type type) {
        j_2.e(type, "type");
        JsonAdapter<T> adapter = this.moshi.adapter(type);
        j_2.d(adapter, "moshi.adapter(type)");
        return adapter;
    }

    /**
     * Builds a new Moshi from a copy of the current one and swaps it in, so any adapters added
     * here are appended after the existing factories.
     */
    public final void configure(l_2<? super Moshi.Builder, w_2> enhancer) {
        j_2.e(enhancer, "enhancer");
        Moshi.Builder builder = this.moshi.newBuilder();
        j_2.d(builder, "builder");
        enhancer.t(builder);
        Moshi newMoshi = builder.build();
        j_2.d(newMoshi, "builder.build()");
        this.moshi = newMoshi;
    }

    /**
     * Moshi instance
     */
    public final Moshi getMoshi() {
        return this.moshi;
    }
}
