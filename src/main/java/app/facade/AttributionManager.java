/*
 * Holds the attribution state and the dependencies needed to ask the server for it. Two values are
 * kept through storage delegates: whether attribution was captured, and the last attribution data.
 * requestAttribution sends the fetch and routes its outcome to AttributionResultHandler or
 * AttributionFailureHandler. Those handlers either store the data or schedule a
 * ScheduledRetryAction that calls requestAttribution again, with all rounds sharing retryCount.
 */
package app.facade;

import app.config.MetrixConfig;
import app.config.MetrixLifecycle;
import app.event.EventCourier;
import app.log.LoggerHolder;
import app.network.NetworkApi;
import app.network.NetworkCourier;
import app.runtime.MetrixStorage;
import app.runtime.PropertyDelegate;
import app.utils.ApplicationInfoHelper;
import app.utils.ResultHandler;
import ir.metrix.AttributionData;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import session.AppLifecycleListener;

public final class AttributionManager {
    /**
     * Order matters here. Index 0 is attributionRetrieved and index 1 is attributionData, and the
     * handlers and actions read and write the delegates through these fixed indexes.
     */
    public static final KProperty<?>[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(AttributionManager.class, "attributionRetrieved", "getAttributionRetrieved()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(AttributionManager.class, "attributionData", "getAttributionData()Lir/metrix/AttributionData;", 0))};
    /**
     * Both handlers increment this before computing each retry delay; requestAttribution only logs
     * it.
     */
    public int retryCount;
    /**
     * Set by SetAttributionListenerAction. While it is null, nobody is notified when data arrives.
     */
    public AttributionListener attributionListener;
    public final MetrixLifecycle metrixLifecycle;
    public final NetworkCourier networkCourier;
    public final EventCourier eventCourier;
    public final ApplicationInfoHelper applicationInfoHelper;
    public final AppLifecycleListener appLifecycleListener;
    public final PropertyDelegate attributionRetrieved$delegate;
    public final PropertyDelegate attributionData$delegate;

    public AttributionManager(MetrixLifecycle metrixLifecycle, NetworkCourier networkCourier, EventCourier eventCourier, ApplicationInfoHelper applicationInfoHelper, AppLifecycleListener appLifecycleListener, MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(metrixLifecycle, "metrixLifecycle");
        Intrinsics.checkNotNullParameter(networkCourier, "networkCourier");
        Intrinsics.checkNotNullParameter(eventCourier, "eventCourier");
        Intrinsics.checkNotNullParameter(applicationInfoHelper, "applicationInfoHelper");
        Intrinsics.checkNotNullParameter(appLifecycleListener, "appLifecycleListener");
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");
        this.metrixLifecycle = metrixLifecycle;
        this.networkCourier = networkCourier;
        this.eventCourier = eventCourier;
        this.applicationInfoHelper = applicationInfoHelper;
        this.appLifecycleListener = appLifecycleListener;
        // Stored under key attribution_captured with default false, so until something writes it,
        // attribution counts as not retrieved.
        this.attributionRetrieved$delegate = metrixStorage.getBoolean("attribution_captured", false);
        this.attributionData$delegate = metrixStorage.getObject("attribution_data", new AttributionData(), AttributionData.class);
    }

    public static final void requestAttribution(AttributionManager attributionManager) {
        LoggerHolder.logger.debug("Attribution", "Requesting for attribution info", TuplesKt.to("Retry count", attributionManager.retryCount));
        NetworkCourier networkCourier = attributionManager.networkCourier;
        NetworkApi networkApi = networkCourier.networkApi;
        String appId = MetrixConfig.appId;
        // MetrixConfig.appId is assigned by ManifestConfigLoader.loadConfig. Calling this before
        // that throws UninitializedPropertyAccessException.
        if (appId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appId");
        }
        // The fetch takes the app id plus the current user id from the courier's UserIdManager.
        // ResultHandler.handle is given the success and failure callbacks.
        ResultHandler.handle(networkApi.fetchAttribution(appId, networkCourier.userIdManager.getUserId()), new AttributionResultHandler(attributionManager), new AttributionFailureHandler(attributionManager));
    }
}
