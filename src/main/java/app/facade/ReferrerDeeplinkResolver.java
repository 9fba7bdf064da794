package app.facade;

import android.content.Context;
import android.net.Uri;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import el.KProperty;
import en.Call;
import ij.LoggerHolder;
import nk.TuplesKt;
import nk.Unit;
import app.runtime.ExecutorsKt;
import app.runtime.MetrixStorage;
import app.runtime.PropertyDelegate;
import ck.SessionLifecycle;
import gl.Regex;
import gl.MatchResult;
import gl.StringsKt;
import mj.ApplicationInfoHelper;
import wj.NetworkCourier;
import ak.DeviceInfo;
import session.SessionIdProvider;
import yj.HeaderResponseHandler;
import yj.RequestConstants;
import yk.Function1;
import zk.BooleanRef;
import zk.Intrinsics;
import zk.Lambda;
import zk.MutablePropertyReference1Impl;
import zk.Reflection;

/**
 * Turns a referrer carrying a Metrix tracker token into a deeplink by asking the server for the
 * tracker location.
 */
public final class ReferrerDeeplinkResolver {
    public static final Regex intentUriPattern = new Regex("intent://(.*)#.*scheme=([^;]*);");
    public final Context context;
    public Uri deeplinkUri;
    public DeeplinkListener deeplinkListener;
    public final ApplicationInfoHelper applicationInfoHelper;
    public final PropertyDelegate listenerCalled;
    public final NetworkCourier networkCourier;
    public final DeviceInfo referrer;
    public final SessionLifecycle referrerLifecycle;
    public final SessionIdProvider sessionIdProvider;
    public static final KProperty<?>[] properties = {Reflection.d(new MutablePropertyReference1Impl(ReferrerDeeplinkResolver.class, "shouldCallListener", "getShouldCallListener()Z", 0))};

    public ReferrerDeeplinkResolver(SessionIdProvider sessionIdProvider, NetworkCourier networkCourier, SessionLifecycle sessionLifecycle, DeviceInfo deviceInfo, Context context, ApplicationInfoHelper applicationInfoHelper, MetrixStorage metrixStorage) {
        Intrinsics.e(sessionIdProvider, "sessionIdProvider");
        Intrinsics.e(networkCourier, "networkCourier");
        Intrinsics.e(sessionLifecycle, "referrerLifecycle");
        Intrinsics.e(deviceInfo, "referrer");
        Intrinsics.e(context, "context");
        Intrinsics.e(applicationInfoHelper, "applicationInfoHelper");
        Intrinsics.e(metrixStorage, "metrixStorage");
        this.sessionIdProvider = sessionIdProvider;
        this.networkCourier = networkCourier;
        this.referrerLifecycle = sessionLifecycle;
        this.referrer = deviceInfo;
        this.context = context;
        this.applicationInfoHelper = applicationInfoHelper;
        this.listenerCalled = metrixStorage.storedBoolean("deeplink_listener_called", false);
    }

    /**
     * Without a listener nothing is done and the flag is left as it was.
     */
    public final void processDeeplink(Uri uri) {
        if (uri == null) {
            return;
        }
        DeeplinkListener deeplinkListener = this.deeplinkListener;
        if (deeplinkListener != null) {
            // Marks the listener as pending before the asynchronous call; the flag is stored, so
            // it persists.
            this.listenerCalled.setValue(this, properties[0], Boolean.FALSE);
            BooleanRef booleanRef = new BooleanRef();
            ExecutorsKt.runOnIo(new DeeplinkResolveAction(booleanRef, deeplinkListener, uri, this));
        }
    }

    public final boolean isMetrixDeeplink(String str) {
        // Needs a token, "is_deeplink=true" and at least one "&", i.e. two or more parameters.
        return StringsKt.G(str, "metrix_token", false, 2, null) && StringsKt.G(str, "is_deeplink=true", false, 2, null) && StringsKt.o0(str, new String[]{"&"}, false, 0, 6, null).size() >= 2;
    }

    public final void resolveReferrer(String str) {
        Object match;
        // URL-decoded before matching, since referrers often arrive percent-encoded.
        String decoded = Uri.decode(str);
        Intrinsics.d(decoded, "it");
        if (!isMetrixDeeplink(decoded)) {
            decoded = null;
        }
        if (decoded == null) {
            return;
        }
        String[] logTags = {"Deeplink"};
        try {
            Iterator parts = StringsKt.o0(decoded, new String[]{"&"}, false, 0, 6, null).iterator();
            while (true) {
                if (parts.hasNext()) {
                    match = parts.next();
                    // The first parameter starting with "metrix_token=" wins; later ones are
                    // ignored.
                    if (StringsKt.B((String) match, "metrix_token=", false, 2, null)) {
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
            // Takes the text after the first "=", so a token may itself contain "=".
            String trackerToken = StringsKt.x0(tokenParam, "=", null, 2, null);
            if (trackerToken == null) {
                return;
            }
            NetworkCourier networkCourier = this.networkCourier;
            Objects.requireNonNull(networkCourier);
            Intrinsics.e(trackerToken, "trackerToken");
            Call<Void> call = networkCourier.api.getTrackerLocation(trackerToken);
            int initMarker = RequestConstants.initMarker;
            Intrinsics.e(call, "<this>");
            Intrinsics.e("location", "headerName");
            Intrinsics.e(new String[0], "errorLogTags");
            // The response body is ignored; only the "location" header is passed to the callback.
            call.enqueue(new HeaderResponseHandler("location", new String[0], new TrackerLocationCallback()));
        } catch (Exception e) {
            // Errors are logged, not rethrown, so a bad referrer never reaches the caller.
            LoggerHolder.logger.getError().withError(e).withTag(Arrays.copyOf(logTags, 1)).log();
        }
    }

    public final class TrackerLocationCallback extends Lambda implements Function1 {
        public TrackerLocationCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            Uri uri;
            String location = (String) o;
            Intrinsics.e(location, "it");
            ReferrerDeeplinkResolver.this.getClass();
            MatchResult match = Regex.b(ReferrerDeeplinkResolver.intentUriPattern, location, 0, 2, null);
            if (match == null) {
                LoggerHolder.logger.error("Deeplink", "Invalid tracker location provided.", TuplesKt.to("Location", location));
                uri = null;
            } else {
                // Rebuilds "<scheme>://<path>" from an intent:// location.
                uri = Uri.parse(((String) match.a().a().b().get(2)) + "://" + ((String) match.a().a().b().get(1)));
            }
            if (uri != null) {
                ReferrerDeeplinkResolver referrerDeeplinkResolver = ReferrerDeeplinkResolver.this;
                referrerDeeplinkResolver.deeplinkUri = uri;
                // Stored as true before processDeeplink, which resets it to false if a listener is
                // set.
                referrerDeeplinkResolver.listenerCalled.setValue(referrerDeeplinkResolver, ReferrerDeeplinkResolver.properties[0], Boolean.TRUE);
                referrerDeeplinkResolver.processDeeplink(uri);
            }
            return Unit.INSTANCE;
        }
    }
}
