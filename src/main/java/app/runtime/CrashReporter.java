/*
 * Catches uncaught exceptions that come from SDK code and sends them as Sentry-style crash
 * reports, and hands every other exception to the handler that was installed before. install wraps
 * the previous default handler. handleUncaught moves the decision onto the computation thread,
 * where isMetrixException inspects the stack trace and then the cause chain. reportCrash is also
 * called directly by the executors in this package when a task fails. It logs the error and then,
 * if a registered InternalComponent offers a Sentry reporter, builds a SentryCrashModel from app,
 * device, OS and user details and posts it to the configured DSN.
 */
package app.runtime;

import kotlin.TuplesKt;

import android.graphics.Point;

import app.core.InternalComponent;

import ir.metrix.internal.MetrixUnhandledException;
import ir.metrix.internal.sentry.model.AppModel;
import ir.metrix.internal.sentry.model.ContextModel;
import ir.metrix.internal.sentry.model.DeviceModel;
import ir.metrix.internal.sentry.model.ExceptionModel;
import ir.metrix.internal.sentry.model.ModulesModel;
import ir.metrix.internal.sentry.model.OSModel;
import ir.metrix.internal.sentry.model.SdkModel;
import ir.metrix.internal.sentry.model.SentryCrashModel;
import ir.metrix.internal.sentry.model.TagsModel;
import ir.metrix.internal.sentry.model.UserModel;

import java.util.List;
import java.util.Locale;

import app.log.LoggerHolder;

import app.network.NetworkCourier;

import kotlin.Unit;
import kotlin.text.StringsKt;

import sentry.MemoryInfo;
import sentry.SentryReporter;

import app.utils.ApplicationInfoHelper;
import app.utils.ResultHandler;
import app.utils.UserIdInfo;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class CrashReporter {
    public static final CrashReporter instance = new CrashReporter();

    /**
     * This only queues work on the computation executor and returns. The check, the report and any
     * forwarding to defaultHandler all happen later on that thread, not on the crashing thread. If
     * the exception is not from the SDK and no earlier handler existed, nothing further is done
     * with it.
     */
    public static final void handleUncaught(final Thread.UncaughtExceptionHandler defaultHandler, final Thread t, final Throwable e) {
        ExecutorsKt.runOnComputation(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                CrashReporter reporter = CrashReporter.instance;
                // Exceptions raised by the SDK are reported, all others go to the previous handler
                if (reporter.isMetrixException(e)) {
                    String name = t.getName();
                    reporter.reportCrash(name, e);
                } else if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
                return Unit.INSTANCE;
            }
        });
    }

    public final void install() {
        // Read before replacing it so non-SDK exceptions can still reach the earlier handler. A
        // second call to install would capture the first wrapper here, so such exceptions would
        // pass through handleUncaught twice before reaching the original handler.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable throwable) {
                CrashReporter.handleUncaught(defaultUncaughtExceptionHandler, thread, throwable);
            }
        });
    }

    public final void reportCrash(String threadName, Throwable throwable) {
        Intrinsics.checkNotNullParameter(threadName, "threadName");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // Logged on every call, even when no report can be sent below.
        LoggerHolder.logger.error("Metrix", "Unhandled exception occurred in Metrix SDK", new MetrixUnhandledException(throwable), TuplesKt.to("Thread", threadName));
        // The network report needs InternalComponent to be registered in ComponentRegistry and to
        // return a Sentry reporter. If either is missing, this method only logs.
        InternalComponent internalComponent = ComponentRegistry.instance.getComponent(InternalComponent.class);
        if (internalComponent != null) {
            SentryReporter reporter = internalComponent.getSentryReporter();
            if (reporter != null) {
                Intrinsics.checkNotNullParameter(throwable, "e");
                NetworkCourier courier = reporter.networkCourier;
                String sentryDsn = reporter.configManager.getConfig().getSentryDsn();
                SentryCrashModel crashModel;
                // Any Exception while gathering details falls back to an empty SentryCrashModel in
                // the catch below, so a report is still sent.
                try {
                    String message = throwable.getMessage();
                    // The message falls back in this order: the throwable's own message, then its
                    // direct cause's message, then the empty string. Deeper causes are not
                    // consulted.
                    if (message == null) {
                        Throwable cause = throwable.getCause();
                        message = cause == null ? null : cause.getMessage();
                        if (message == null) {
                            message = "";
                        }
                    }
                    ModulesModel modules = new ModulesModel("1.4.0");
                    SdkModel sdk = new SdkModel("1.4.0", 100400099, null, 4, null);
                    String appName = reporter.context.getApplicationContext().getApplicationInfo().name;
                    String versionName = ApplicationInfoHelper.getVersionName(reporter.applicationInfoHelper, null, 1, null);
                    Long versionCode = ApplicationInfoHelper.getVersionCode(reporter.applicationInfoHelper, null, 1, null);
                    String packageName = reporter.context.getApplicationContext().getPackageName();
                    Integer targetSdk = ApplicationInfoHelper.getTargetSdkVersion(reporter.applicationInfoHelper, null, 1, null);
                    Integer minSdk = ApplicationInfoHelper.getMinSdkVersion(reporter.applicationInfoHelper, null, 1, null);
                    AppModel app = new AppModel(appName, versionName, versionCode, null, packageName, targetSdk, minSdk, 8, null);
                    String deviceName = reporter.deviceInfo.getDeviceName();
                    String model = reporter.deviceInfo.getModel();
                    String modelName = reporter.deviceInfo.getModel();
                    String family;
                    if (modelName == null) {
                        family = null;
                    } else {
                        // Upper-casing with Locale.ENGLISH keeps the result independent of the
                        // device locale, where Turkish rules, for example, would turn i into a
                        // dotted capital.
                        Locale locale = Locale.ENGLISH;
                        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
                        String upperCase = modelName.toUpperCase(locale);
                        Intrinsics.checkNotNullExpressionValue(upperCase, "(this as java.lang.String).toUpperCase(locale)");
                        family = upperCase;
                    }
                    String brand = reporter.deviceInfo.getBrand();
                    String manufacturer = reporter.deviceInfo.getManufacturer();
                    String device = reporter.deviceInfo.getDevice();
                    MemoryInfo memoryInfo = reporter.deviceState.getMemoryInfo();
                    // All three memory fields stay null when the device state has no memory info.
                    Long totalMemory = memoryInfo == null ? null : memoryInfo.totalMemory;
                    Long freeMemory = memoryInfo == null ? null : memoryInfo.freeMemory;
                    Boolean lowMemory = memoryInfo == null ? null : memoryInfo.lowMemory;
                    boolean emulator = reporter.deviceState.isEmulator();
                    Integer batteryLevel = reporter.deviceInfo.getBatteryLevel();
                    Point screenSize = reporter.deviceState.screenInfo.getScreenSize();
                    // Width and height are joined with an asterisk: a 1080 by 2400 screen gives
                    // 1080*2400.
                    String screenResolution = screenSize.x + "*" + screenSize.y;
                    DeviceModel deviceModel = new DeviceModel(model, family, brand, manufacturer, deviceName, device, totalMemory, freeMemory, lowMemory, emulator, batteryLevel, null, screenResolution, 2048, null);
                    String osVersion = reporter.deviceInfo.getOsVersion();
                    int sdkInt = reporter.deviceInfo.getSdkInt();
                    Boolean rooted = reporter.deviceInfo.isRooted();
                    OSModel os = new OSModel("Android", osVersion, sdkInt, rooted);
                    UserIdInfo userIdInfo = reporter.userIdProvider.getUserIdInfo();
                    String userId = userIdInfo == null ? null : userIdInfo.getId();
                    UserModel user = new UserModel(userId, null, null, 6, null);
                    ContextModel contextModel = new ContextModel(sdk, app, os, deviceModel, user);
                    String deviceTag = reporter.deviceInfo.getDevice();
                    String packageNameTag = reporter.context.getApplicationContext().getPackageName();
                    Integer targetSdkTag = ApplicationInfoHelper.getTargetSdkVersion(reporter.applicationInfoHelper, null, 1, null);
                    Integer minSdkTag = ApplicationInfoHelper.getMinSdkVersion(reporter.applicationInfoHelper, null, 1, null);
                    String releaseStage = SentryReporter.ReleaseStage.STABLE.toString();
                    String osVersionTag = reporter.deviceInfo.getOsVersion();
                    Boolean rootedTag = reporter.deviceInfo.isRooted();
                    TagsModel tags = new TagsModel(deviceTag, packageNameTag, null, targetSdkTag, minSdkTag, releaseStage, "error", osVersionTag, rootedTag, null, null, 1540, null);
                    List<ExceptionModel> exceptions = reporter.buildExceptionModels(throwable);
                    crashModel = new SentryCrashModel(message, "1.4.0", modules, contextModel, tags, null, exceptions, 32, null);
                } catch (Exception e) {
                    crashModel = new SentryCrashModel();
                }
                // Whichever model was built is sent to the DSN read from the current server
                // config, and the call's result is handed to ResultHandler.execute.
                ResultHandler.execute(courier.sendCrashReport(sentryDsn, crashModel), new String[0], null, 2, null);
            }
        }
    }

    /**
     * Returns true when any frame of e, or of any throwable in its cause chain, belongs to the
     * SDK. Each level is checked two ways: first a case-sensitive substring match on ir.metrix
     * anywhere in the class name, then a prefix match on the package derived below. Only when both
     * fail does it recurse into the cause; a throwable without a cause yields false.
     */
    public final boolean isMetrixException(Throwable e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        Intrinsics.checkNotNullExpressionValue(stackTrace, "e.stackTrace");
        StackTraceElement sdkElement = null;
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            Intrinsics.checkNotNullExpressionValue(className, "it.className");
            // This is a substring match, not a prefix match, so a class name that merely contains
            // ir.metrix in the middle also counts.
            if (StringsKt.contains(className, "ir.metrix", false)) {
                sdkElement = element;
                break;
            }
        }
        if (sdkElement != null) {
            return true;
        }
        // Also match frames in the package two levels above this registry class, as a package
        // prefix: the bare name "app" is also inside android.app and app class names
        String canonicalName = ComponentRegistry.class.getCanonicalName();
        String parentName;
        String basePackage;
        // Trace: app.runtime.ComponentRegistry loses its last segment to give app.runtime, then
        // again to give app, so the prefix tested below is app with a trailing dot. Thus
        // app.runtime.NamedScheduledExecutor matches, while apps.Main does not.
        if (canonicalName != null && (parentName = StringsKt.substringBeforeLast(canonicalName, '.', canonicalName)) != null) {
            basePackage = StringsKt.substringBeforeLast(parentName, '.', parentName);
        } else {
            basePackage = null;
        }
        if (basePackage != null) {
            StackTraceElement[] stackTraceCopy = e.getStackTrace();
            Intrinsics.checkNotNullExpressionValue(stackTraceCopy, "e.stackTrace");
            StackTraceElement packageElement = null;
            for (StackTraceElement element : stackTraceCopy) {
                String className = element.getClassName();
                Intrinsics.checkNotNullExpressionValue(className, "it.className");
                if (StringsKt.startsWith(className, basePackage + ".", false)) {
                    packageElement = element;
                    break;
                }
            }
            if (packageElement != null) {
                return true;
            }
        }
        if (e.getCause() != null) {
            Throwable cause = e.getCause();
            return isMetrixException(cause == null ? new Throwable() : cause);
        }
        return false;
    }
}
