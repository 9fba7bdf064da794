package sentry;

import android.content.Context;

import app.network.NetworkCourier;
import app.runtime.ServerConfigManager;
import app.utils.ApplicationInfoHelper;

import ir.metrix.internal.sentry.model.ExceptionModel;
import ir.metrix.internal.sentry.model.StackFrameModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Gathers what a crash report needs (device, state, user, app helpers and the courier that sends
 * it); CrashReporter reads its fields and turns the throwable into exception models here.
 */
public final class SentryReporter {
    public final Context context;
    public final ServerConfigManager configManager;
    public final ApplicationInfoHelper applicationInfoHelper;
    public final NetworkCourier networkCourier;
    public final DeviceDetails deviceInfo;
    public final DeviceState deviceState;
    public final UserIdProvider userIdProvider = new UserIdProvider();

    public SentryReporter(Context context, ServerConfigManager configManager, ApplicationInfoHelper applicationInfoHelper, NetworkCourier networkCourier) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(configManager, "configManager");
        Intrinsics.checkNotNullParameter(applicationInfoHelper, "applicationInfoHelper");
        Intrinsics.checkNotNullParameter(networkCourier, "networkCourier");
        this.context = context;
        this.configManager = configManager;
        this.applicationInfoHelper = applicationInfoHelper;
        this.networkCourier = networkCourier;
        this.deviceInfo = new DeviceDetails(context);
        this.deviceState = new DeviceState(context);
    }

    /**
     * One model for the throwable and one for each of its causes. As Sentry expects, the list runs
     * oldest first (innermost cause first, the thrown one last) and so do each model's frames.
     */
    public final List<ExceptionModel> buildExceptionModels(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        List<ExceptionModel> models = new ArrayList<>();
        // A cause chain that loops back is walked once.
        Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Throwable t = throwable; t != null && seen.add(t); t = t.getCause()) {
            List<StackFrameModel> frames = new ArrayList<>();
            for (StackTraceElement element : t.getStackTrace()) {
                Integer line = element.getLineNumber() < 0 ? null : element.getLineNumber();
                frames.add(0, new StackFrameModel(element.getFileName(), element.getMethodName(), element.getClassName(), line));
            }
            String name = t.getClass().getName();
            int dot = name.lastIndexOf('.');
            models.add(0, new ExceptionModel(name.substring(dot + 1), t.getMessage(), dot < 0 ? null : name.substring(0, dot), frames));
        }
        return models;
    }

    /**
     * Release stage of the SDK build; its lower-case name goes into the report's tags.
     */
    public enum ReleaseStage {
        STABLE,
        BETA;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ENGLISH);
        }
    }
}
