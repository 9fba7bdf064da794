/*
 * Asks a BazaarReferrerClient for install referrer data and reports the outcome through the base
 * class. Received data is saved as captured. An unsupported client or a not-available answer is
 * saved as unavailable. The client is built lazily on the first capture and kept for the
 * capturer's lifetime, and each capture hands it a fresh listener. A connect call that returns
 * false schedules a BazaarRetryAction three seconds later.
 */
package app.referrer;

import android.content.Context;

import cafebazaar.BazaarReferrerClient;
import cafebazaar.BazaarReferrerListener;
import cafebazaar.BazaarRetryAction;
import ir.metrix.referrer.ReferrerData;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.log.LoggerHolder;
import app.runtime.ExecutorsKt;
import session.SessionLifecycle;
import app.utils.TimeUtils;

public final class CafeBazaarReferrerCapturer extends ReferrerCapturer {
    /**
     * Fixed to CAFEBAZAAR; the base class saves this capturer's result under this source.
     */
    public final ReferrerSource source = ReferrerSource.CAFEBAZAAR;
    /**
     * The constructor only wraps the Context, so no client exists until capture first calls
     * getValue().
     */
    public final Lazy client$delegate;

    /**
     * Factory run by the lazy delegate to build the client from the stored Context.
     */
    public static final class ClientProvider extends Lambda implements Function0 {
        public final Context context;

        public ClientProvider(Context context) {
            super(0);
            this.context = context;
        }

        @Override
        public Object invoke() {
            return new BazaarReferrerClient(this.context);
        }
    }

    public CafeBazaarReferrerCapturer(ReferrerStore referrerStore, SessionLifecycle sessionLifecycle, Context context) {
        super(referrerStore, sessionLifecycle);
        Intrinsics.checkNotNullParameter(referrerStore, "referrerStore");
        Intrinsics.checkNotNullParameter(sessionLifecycle, "referrerLifecycle");
        Intrinsics.checkNotNullParameter(context, "context");
        this.client$delegate = LazyKt.lazy(new ClientProvider(context));
    }

    @Override
    public void capture() {
        LoggerHolder.logger.debug("Referrer", "Performing " + ReferrerSource.CAFEBAZAAR + " referrer data request");
        BazaarReferrerClient client = (BazaarReferrerClient) this.client$delegate.getValue();
        // A new listener per call replaces any earlier one on the client. Both callbacks end in a
        // save plus markCaptured, so either one settles the source.
        BazaarReferrerListener listener = new BazaarReferrerListener() {
            @Override
            public void onReferrerDataReceived(ReferrerData referrerData) {
                Intrinsics.checkNotNullParameter(referrerData, "referrerData");
                CafeBazaarReferrerCapturer.this.onReferrerCaptured(referrerData);
            }

            @Override
            public void onReferrerNotAvailable() {
                CafeBazaarReferrerCapturer.this.onReferrerUnavailable();
            }
        };
        // When the client reports unsupported, no request is sent and the source is settled as
        // unavailable at once.
        if (client.isReferrerUnsupported(client.context)) {
            listener.onReferrerNotAvailable();
        } else {
            // Stored before connect() or requestReferrer() runs, so it is already in place when
            // either call runs.
            client.listener = listener;
            if (!client.isConnected()) {
                // Not connected and not already connecting: retry later if the connection attempt fails
                if (client.state != BazaarReferrerClient.ConnectionState.CONNECTING && !client.connect()) {
                    ExecutorsKt.scheduleDelayed(TimeUtils.seconds(3L), new BazaarRetryAction(client));
                }
            } else {
                // Already connected: the referrer is requested directly, without reconnecting.
                client.requestReferrer();
            }
        }
    }

    @Override
    public ReferrerSource getSource() {
        return this.source;
    }
}
