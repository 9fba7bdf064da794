package app.facade;

import android.content.Context;
import android.net.Uri;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import kotlin.reflect.KProperty;
import retrofit2.Call;
import app.log.LoggerHolder;
import kotlin.TuplesKt;
import kotlin.Unit;
import app.runtime.ExecutorsKt;
import app.runtime.MetrixStorage;
import app.runtime.PropertyDelegate;
import session.SessionLifecycle;
import kotlin.text.Regex;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import app.utils.ApplicationInfoHelper;
import app.network.NetworkCourier;
import app.referrer.DeviceInfo;
import session.SessionIdProvider;
import app.network.HeaderResponseHandler;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class ReferrerDeeplinkResolver {
    public static final Regex intentUriPattern = new Regex("intent://(.*)#.*scheme=([^;]*);");
    public final Context context;
    public Uri deeplinkUri;
    /**
     * May be null, and processDeeplink then does nothing with the Uri.
     */
    public DeeplinkListener deeplinkListener;
    public final ApplicationInfoHelper applicationInfoHelper;
    /**
     * Persisted boolean backing the property in properties[0], read and written through setValue
     * with that KProperty.
     */
    public final PropertyDelegate listenerCalled;
    public final NetworkCourier networkCourier;
    public final DeviceInfo referrer;
    public final SessionLifecycle referrerLifecycle;
    public final SessionIdProvider sessionIdProvider;
    public static final KProperty<?>[] properties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ReferrerDeeplinkResolver.class, "shouldCallListener", "getShouldCallListener()Z", 0))};

    public ReferrerDeeplinkResolver(SessionIdProvider sessionIdProvider, NetworkCourier networkCourier, SessionLifecycle referrerLifecycle, DeviceInfo referrer, Context context, ApplicationInfoHelper applicationInfoHelper, MetrixStorage metrixStorage) {
        Intrinsics.checkNotNullParameter(sessionIdProvider, "sessionIdProvider");
        Intrinsics.checkNotNullParameter(networkCourier, "networkCourier");
        Intrinsics.checkNotNullParameter(referrerLifecycle, "referrerLifecycle");
        Intrinsics.checkNotNullParameter(referrer, "referrer");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(applicationInfoHelper, "applicationInfoHelper");
        Intrinsics.checkNotNullParameter(metrixStorage, "metrixStorage");
        this.sessionIdProvider = sessionIdProvider;
        this.networkCourier = networkCourier;
        this.referrerLifecycle = referrerLifecycle;
        this.referrer = referrer;
        this.context = context;
        this.applicationInfoHelper = applicationInfoHelper;
        this.listenerCalled = metrixStorage.getBoolean("deeplink_listener_called", false);
    }

    /**
     * Does work only when both the Uri and a listener are present, and otherwise returns without
     * touching the stored flag.
     */
    public final void processDeeplink(Uri uri) {
        if (uri == null) {
            return;
        }
        DeeplinkListener deeplinkListener = this.deeplinkListener;
        if (deeplinkListener != null) {
            // Cleared before the listener runs, so the flag stays true only for a Uri that arrived
            // while no listener was registered.
            this.listenerCalled.setValue(this, properties[0], Boolean.FALSE);
            // A new holder is made for each Uri; the listener's answer is written into it on the
            // IO executor and read by the follow-up action.
            BooleanRef shouldOpenRef = new BooleanRef();
            ExecutorsKt.runOnIo(new DeeplinkResolveAction(shouldOpenRef, deeplinkListener, uri, this));
        }
    }

    /**
     * All three tests must pass: the text contains "metrix_token", contains "is_deeplink=true",
     * and splits on '&' into at least two parts. "metrix_token=abc&is_deeplink=true" passes, and
     * the same text joined without '&' fails.
     */
    public final boolean isMetrixDeeplink(String decodedReferrer) {
        return StringsKt.contains(decodedReferrer, "metrix_token", false) && StringsKt.contains(decodedReferrer, "is_deeplink=true", false) && StringsKt.split(decodedReferrer, new String[]{"&"}, false, 0).size() >= 2;
    }

    public final void resolveReferrer(String installReferrer) {
        Object match;
        // The referrer is percent-decoded first, so %26 separators become '&' before the split.
        String decoded = Uri.decode(installReferrer);
        Intrinsics.checkNotNullExpressionValue(decoded, "it");
        if (!isMetrixDeeplink(decoded)) {
            decoded = null;
        }
        if (decoded == null) {
            return;
        }
        String[] logTags = {"Deeplink"};
        try {
            // Takes the first '&'-separated part that starts with "metrix_token="; if no part
            // does, the method returns without a request.
            Iterator parts = StringsKt.split(decoded, new String[]{"&"}, false, 0).iterator();
            while (true) {
                if (parts.hasNext()) {
                    match = parts.next();
                    if (StringsKt.startsWith((String) match, "metrix_token=", false)) {
                        break;
                    }
                } else {
                    match = null;
                    break;
                }
            }
            String tokenParam = (String) match;
            if (tokenParam == null) {
                return;
            }
            // Takes everything after the first '=', so "metrix_token=abc" yields "abc". An empty
            // value yields an empty token, which is still sent.
            String trackerToken = StringsKt.substringAfter(tokenParam, "=", tokenParam);
            if (trackerToken == null) {
                return;
            }
            NetworkCourier networkCourier = this.networkCourier;
            Objects.requireNonNull(networkCourier);
            Intrinsics.checkNotNullParameter(trackerToken, "trackerToken");
            Call<Void> call = networkCourier.networkApi.getTrackerLocation(trackerToken);
            Intrinsics.checkNotNullParameter(call, "<this>");
            Intrinsics.checkNotNullParameter("location", "headerName");
            Intrinsics.checkNotNullParameter(new String[0], "errorLogTags");
            // The handler is built for the "location" header and given TrackerLocationCallback.
            // Retrofit's enqueue runs the request asynchronously, so this method returns before
            // any deeplink is handled.
            call.enqueue(new HeaderResponseHandler("location", new String[0], new TrackerLocationCallback()));
        } catch (Exception e) {
            LoggerHolder.logger.getError().withError(e).withTag(Arrays.copyOf(logTags, 1)).log();
        }
    }

    public final class TrackerLocationCallback extends Lambda implements Function1 {
        public TrackerLocationCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object locationHeader) {
            Uri uri;
            String location = (String) locationHeader;
            Intrinsics.checkNotNullParameter(location, "it");
            MatchResult match = ReferrerDeeplinkResolver.intentUriPattern.find(location, 0);
            if (match == null) {
                LoggerHolder.logger.error("Deeplink", "Invalid tracker location provided.", TuplesKt.to("Location", location));
                uri = null;
            } else {
                // Rebuilds "<scheme>://<path>" from an intent:// location.
                uri = Uri.parse(match.getGroupValues().get(2) + "://" + match.getGroupValues().get(1));
            }
            if (uri != null) {
                ReferrerDeeplinkResolver referrerDeeplinkResolver = ReferrerDeeplinkResolver.this;
                referrerDeeplinkResolver.deeplinkUri = uri;
                // Set to true just before processDeeplink, which clears it again when a listener
                // is registered.
                referrerDeeplinkResolver.listenerCalled.setValue(referrerDeeplinkResolver, ReferrerDeeplinkResolver.properties[0], Boolean.TRUE);
                referrerDeeplinkResolver.processDeeplink(uri);
            }
            return Unit.INSTANCE;
        }
    }
}
