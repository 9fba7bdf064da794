/*
 * Used as a Function1 on a Moshi.Builder: invoke casts its argument and calls
 * registerEventAdapters. That method adds a lookup factory for EventDataHolder and two polymorphic
 * factories. Both polymorphic factories read the JSON field named type and use the same EventType
 * labels, one for the Event family and one for the ParcelEvent family, so an event and its parcel
 * counterpart share a label.
 */
package app.facade;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import app.event.Event;
import app.event.EventType;
import app.event.ParcelEvent;
import app.model.EventDataHolder;
import ir.metrix.messaging.CustomEvent;
import ir.metrix.messaging.CustomParcelEvent;
import ir.metrix.messaging.ParcelRevenue;
import ir.metrix.messaging.Revenue;
import ir.metrix.messaging.SessionStartEvent;
import ir.metrix.messaging.SessionStartParcelEvent;
import ir.metrix.messaging.SessionStopEvent;
import ir.metrix.messaging.SessionStopParcelEvent;
import ir.metrix.messaging.SystemEvent;
import ir.metrix.messaging.SystemParcelEvent;
import ir.metrix.utils.moshi.RuntimeJsonAdapterFactory;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import java.lang.reflect.Type;
import java.util.Set;

/**
 * An object responsible for configuring `Moshi.Builder` to handle custom types registered in Metrix
 * This includes polymorphic classes such as `Event`, `ParcelEvent` and any data classes that need custom adapter.
 */
public final class JsonAdapterConfigurator extends Lambda implements Function1 {
    /**
     * Stateless shared instance; super(1) declares the one-argument arity.
     */
    public static final JsonAdapterConfigurator instance = new JsonAdapterConfigurator();

    public JsonAdapterConfigurator() {
        super(1);
    }

    /**
     * Moshi factory callback. It returns null for every type except EventDataHolder, so Moshi
     * moves on to later factories or its built-in adapters. The annotations set is not consulted.
     */
    public static final JsonAdapter createAdapter(Type type, Set annotations, Moshi moshi) {

        if (Intrinsics.areEqual(type, EventDataHolder.class)) {
            Intrinsics.checkNotNullExpressionValue(moshi, "moshi");
            return new EventDataHolder.EventDataAdapter(moshi);
        }
        return null;
    }

    public final void registerEventAdapters(Moshi.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "it");
        // Added first, so Moshi consults it before the polymorphic factories registered below.
        builder.add(JsonAdapterConfigurator::createAdapter);

        RuntimeJsonAdapterFactory factory = RuntimeJsonAdapterFactory.of(Event.class, "type");

        // Each label must be unique within its factory and must match the type value in the JSON
        // being read. Changing what an EventType constant's toString returns changes the label its
        // subtype is written and read under.
        factory.registerSubtype(SessionStartEvent.class, EventType.SESSION_START.toString());
        factory.registerSubtype(SessionStopEvent.class, EventType.SESSION_STOP.toString());
        factory.registerSubtype(CustomEvent.class, EventType.CUSTOM.toString());
        factory.registerSubtype(SystemEvent.class, EventType.METRIX_MESSAGE.toString());
        factory.registerSubtype(Revenue.class, EventType.REVENUE.toString());

        Intrinsics.checkNotNullExpressionValue(factory, "factory");
        builder.add(factory);

        RuntimeJsonAdapterFactory parcelEventFactory = RuntimeJsonAdapterFactory.of(ParcelEvent.class, "type");
        parcelEventFactory.registerSubtype(SessionStartParcelEvent.class, EventType.SESSION_START.toString());
        parcelEventFactory.registerSubtype(SessionStopParcelEvent.class, EventType.SESSION_STOP.toString());
        parcelEventFactory.registerSubtype(CustomParcelEvent.class, EventType.CUSTOM.toString());
        parcelEventFactory.registerSubtype(SystemParcelEvent.class, EventType.METRIX_MESSAGE.toString());
        parcelEventFactory.registerSubtype(ParcelRevenue.class, EventType.REVENUE.toString());

        Intrinsics.checkNotNullExpressionValue(parcelEventFactory, "factory");
        builder.add(parcelEventFactory);
    }

    @Override
    public Object invoke(Object builder) {
        // An argument that is not a Moshi.Builder throws ClassCastException here.
        registerEventAdapters((Moshi.Builder) builder);
        return Unit.INSTANCE;
    }
}
