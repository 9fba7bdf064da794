/*
 * Runs when an activity is launched. If the activity was opened through a VIEW intent whose
 * hierarchical URI carries a token query parameter, it hands that token to the event courier and
 * clears the stored attribution-retrieved flag. Any other action, and a VIEW intent with no data,
 * only logs and changes nothing.
 */
package app.facade;

import android.app.Activity;
import android.net.Uri;

import app.log.LoggerHolder;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class ActivityLaunchHandler extends Lambda implements Function1 {
    public final AttributionManager attributionManager;

    public ActivityLaunchHandler(AttributionManager attributionManager) {
        super(1);
        this.attributionManager = attributionManager;
    }

    @Override
    public Object invoke(Object launchedActivity) {
        Uri uri;
        // The argument must be an Activity. Anything else throws ClassCastException here, and a
        // null fails the not-null check on the next line.
        Activity activity = (Activity) launchedActivity;
        Intrinsics.checkNotNullParameter(activity, "activity");
        String action = activity.getIntent().getAction();
        // Only the exact VIEW action counts as a deeplink launch. A null action takes the
        // normal-launch path.
        if (action == null || !Intrinsics.areEqual(action, "android.intent.action.VIEW")) {
            LoggerHolder.logger.debug("Session", "activity launched normally");
            uri = null;
        } else {
            LoggerHolder.logger.debug("Session", "activity launched by a deeplink", TuplesKt.to("action", action), TuplesKt.to("data", String.valueOf(activity.getIntent().getData())));
            uri = activity.getIntent().getData();
            if (uri == null) {
                LoggerHolder.logger.debug("Session", "deeplink intent data was null");
            }
        }
        if (uri != null) {
            LoggerHolder.logger.trace("Attribution", "Triggering re-attribution due to deeplink launch.", TuplesKt.to("uri", uri.toString()));
            LoggerHolder.logger.trace("Attribution", "Extracting metrix token and calling for re-attribution", TuplesKt.to("uri", uri.toString()));
            // getQueryParameter throws UnsupportedOperationException on opaque URIs, so those are
            // skipped here.
            if (!uri.isOpaque()) {
                String metrixToken = uri.getQueryParameter("metrix_token");
                if (metrixToken != null) {
                    attributionManager.eventCourier.setMetrixToken(metrixToken);
                    // Index 0 of the delegated-property table is attributionRetrieved. Writing
                    // false marks attribution as not retrieved, so SetAttributionListenerAction no
                    // longer replays the stored data to a newly set listener.
                    attributionManager.attributionRetrieved$delegate.setValue(attributionManager, AttributionManager.$$delegatedProperties[0], Boolean.FALSE);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
