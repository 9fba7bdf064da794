/*
 * Keeps the SDK's server config and the time it was last fetched in storage-backed properties. It
 * refreshes the config from the network once the stored copy is older than the config's own update
 * interval. fetchConfigIfNeeded is the entry point: it either starts requestConfig or, when the
 * copy is fresh, calls flushDeferredTasks on the lifecycle queues at once. The success and failure
 * paths also call flushDeferredTasks, so work waiting on the config runs whether or not the fetch
 * succeeds.
 */
package app.runtime;

import kotlin.TuplesKt;

import kotlin.reflect.KProperty;

import ir.metrix.internal.ServerConfigModel;
import ir.metrix.internal.network.ServerConfigResponseModel;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.log.LoggerHolder;

import app.network.NetworkApi;
import app.network.NetworkCourier;

import kotlin.Unit;

import app.utils.ResultHandler;
import app.utils.TimeUtils;
import app.utils.Timestamp;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class ServerConfigManager {
    /**
     * True while a fetch is in flight. While it is set, fetchConfigIfNeeded returns without doing
     * anything, not even flushing.
     */
    private boolean requesting;
    /**
     * These three delays, 3 hours, 3 seconds and 30 minutes, are only exposed through Defaults in
     * this class.
     */
    private static final Timestamp defaultDelay = TimeUtils.hours(3L);
    private static final Timestamp fastDelay = TimeUtils.seconds(3L);
    private static final Timestamp slowDelay = TimeUtils.minutes(30L);
    public static final Defaults defaults = new Defaults();
    private final LifecycleTaskQueues lifecycle;
    private final NetworkCourier courier;
    private final PropertyDelegate configProperty;
    private final PropertyDelegate lastUpdateTimeProperty;
    /**
     * Property references handed to the delegates: index 0 describes config and index 1 describes
     * configLastUpdateTime, matching their use in the getters and setters below.
     */
    public static final KProperty<?>[] properties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ServerConfigManager.class, "config", "getConfig()Lir/metrix/internal/ServerConfigModel;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ServerConfigManager.class, "configLastUpdateTime", "getConfigLastUpdateTime()Lir/metrix/internal/utils/common/Time;", 0))};

    public ServerConfigManager(LifecycleTaskQueues metrixGlobalLifecycle, NetworkCourier networkCourier, MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(metrixGlobalLifecycle, "metrixGlobalLifecycle");
        Intrinsics.checkNotNullParameter(networkCourier, "networkCourier");
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");
        this.lifecycle = metrixGlobalLifecycle;
        this.courier = networkCourier;
        // Stored under sdk_config with a fresh ServerConfigModel as the default, so getConfig
        // returns that default until a fetch succeeds.
        this.configProperty = metrixStorage.getObject("sdk_config", new ServerConfigModel(), ServerConfigModel.class);
        // With a default of 0 ms, the first check measures the age from the epoch, so a fetch
        // follows unless the update interval is longer than the whole current time.
        this.lastUpdateTimeProperty = metrixStorage.getObject("config_last_update_time", new Timestamp(0, TimeUnit.MILLISECONDS), Timestamp.class);
    }

    /**
     * Order matters: the config and timestamp are saved before the flush, so tasks released by it
     * already see the new config.
     */
    private final void applyConfig(ServerConfigModel serverConfigModel) {
        saveConfig(serverConfigModel);
        saveLastUpdateTime(TimeUtils.now());
        this.lifecycle.flushDeferredTasks();
    }

    private final Timestamp getLastUpdateTime() {
        return (Timestamp) this.lastUpdateTimeProperty.getValue(this, properties[1]);
    }

    private final void requestConfig() {
        Map<String, String> componentIds;
        LoggerHolder.logger.debug("Config", "Requesting for SDK Config", TuplesKt.to("Last update time", getLastUpdateTime()));
        // Set to true before the request and back to false when it succeeds or fails, so calls
        // made meanwhile return at once.
        this.requesting = true;
        NetworkApi api = this.courier.networkApi;
        // The component IDs registered under Metrix and Deeplink are sent with the request; either
        // is null if that component never registered an ID.
        componentIds = ComponentRegistry.instance.getComponentIds();
        ResultHandler.handle(api.fetchConfig("1.4.0", componentIds.get("Metrix"), componentIds.get("Deeplink")), new Function1<ServerConfigResponseModel, Unit>() {
            @Override
            public Unit invoke(ServerConfigResponseModel it) {
                Intrinsics.checkNotNullParameter(it, "it");
                LoggerHolder.logger.debug("Config", "New SDK config retrieved", TuplesKt.to("Config", it.config));
                // Cleared before applyConfig, so a fetchConfigIfNeeded call made by a task
                // released in the flush is not ignored.
                ServerConfigManager.this.requesting = false;
                ServerConfigManager.this.applyConfig(it.config);
                return Unit.INSTANCE;
            }
        }, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable it) {
                Intrinsics.checkNotNullParameter(it, "it");
                LoggerHolder.logger.warn("Config", "Failed to retrieve SDK config", it);
                // The timestamp is not updated on failure, so the next fetchConfigIfNeeded call
                // requests again at once.
                ServerConfigManager.this.requesting = false;
                ServerConfigManager.this.lifecycle.flushDeferredTasks();
                return Unit.INSTANCE;
            }
        });
    }

    private final void saveConfig(ServerConfigModel serverConfigModel) {
        this.configProperty.setValue(this, properties[0], serverConfigModel);
    }

    private final void saveLastUpdateTime(Timestamp time) {
        this.lastUpdateTimeProperty.setValue(this, properties[1], time);
    }

    public final void fetchConfigIfNeeded() {
        if (this.requesting) {
            return;
        }
        // Fetches only when the age strictly exceeds the interval. With a 1 hour interval, a last
        // update 59 minutes ago sends nothing and just flushes the queues; at 61 minutes a request
        // starts.
        if (TimeUtils.now().minus(getLastUpdateTime()).compareWith(getConfig().getConfigUpdateInterval()) > 0) {
            requestConfig();
        } else {
            this.lifecycle.flushDeferredTasks();
        }
    }

    public final ServerConfigModel getConfig() {
        return (ServerConfigModel) this.configProperty.getValue(this, properties[0]);
    }

    /**
     * Exposes the three class-level delays; the manager's own methods do not use them.
     */
    public static final class Defaults {
        public final Timestamp getDefaultDelay() {
            return ServerConfigManager.defaultDelay;
        }

        public final Timestamp getSlowDelay() {
            return ServerConfigManager.slowDelay;
        }

        public final Timestamp getFastDelay() {
            return ServerConfigManager.fastDelay;
        }
    }
}
