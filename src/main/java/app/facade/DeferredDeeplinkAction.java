/*
 * Second half of the deferred-deeplink flow. When the shared flag shows the listener approved, it
 * builds a VIEW intent for the Uri, limited to the app's own package. It starts the intent only if
 * some activity in that package can handle it, and otherwise logs a warning.
 */
package app.facade;

import android.content.Intent;
import android.net.Uri;

import app.log.LoggerHolder;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Lambda;

public final class DeferredDeeplinkAction extends Lambda implements Function0 {
    public final BooleanRef shouldOpenRef;
    public final ReferrerDeeplinkResolver owner;
    public final Uri deeplinkUri;

    public DeferredDeeplinkAction(BooleanRef shouldOpenRef, ReferrerDeeplinkResolver referrerDeeplinkResolver, Uri uri) {
        super(0);
        this.shouldOpenRef = shouldOpenRef;
        this.owner = referrerDeeplinkResolver;
        this.deeplinkUri = uri;
    }

    @Override
    public Object invoke() {
        // A false flag, meaning the listener declined, ends the action with nothing logged.
        if (this.shouldOpenRef.element) {
            ReferrerDeeplinkResolver resolver = this.owner;
            Uri uri = this.deeplinkUri;
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // Lets startActivity run from a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(resolver.context.getPackageName());
            // Checking for a handler first avoids the ActivityNotFoundException that startActivity
            // raises when no activity matches.
            if (resolver.context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                LoggerHolder.logger.info("Deeplink", "Opening deferred deeplink", TuplesKt.to("deeplink", uri.toString()));
                resolver.context.startActivity(intent);
            } else {
                LoggerHolder.logger.warn("Deeplink", "Unable to open deeplink", TuplesKt.to("deeplink", uri.toString()));
            }
        }
        return Unit.INSTANCE;
    }
}
