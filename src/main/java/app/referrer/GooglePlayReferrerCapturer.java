/*
 * Fetches install referrer details through the Android Install Referrer library and reports them
 * to the base class, retrying on connection trouble. capture starts a connection, and both
 * listener callbacks move their work onto the computation executor. There, ConnectionResultAction
 * reads the details on OK and ends the connection for every response code, and RetryAction handles
 * a disconnect. Every retry path goes through scheduleRetry. It does nothing once the source is
 * retrieved; otherwise it waits RETRY_DELAY before ScheduledRetryAction builds a fresh client and
 * captures again, or it gives up as unavailable after two retries. retryCount and the client
 * delegate are the mutable state these actions share.
 */
package app.referrer;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import ir.metrix.referrer.ReferrerData;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.log.LoggerHolder;
import app.runtime.ExecutorsKt;
import session.SessionLifecycle;
import app.utils.TimeUtils;
import app.utils.Timestamp;

public final class GooglePlayReferrerCapturer extends ReferrerCapturer {
    @Deprecated
    public static final Timestamp RETRY_DELAY;
    /**
     * Not final because ScheduledRetryAction swaps in a new lazy delegate, so every use must read
     * this field rather than a saved client.
     */
    public Lazy client$delegate;
    /**
     * Kept only so that retries can build a new client.
     */
    private final Context context;
    /**
     * Number of scheduled retries already run; it starts at 0.
     */
    public int retryCount;
    public final ReferrerSource source;
    /**
     * Same store object the base class holds. scheduleRetry reads it to skip retries once the
     * source is retrieved.
     */
    public final ReferrerStore store;

    public static final class PlayClientProvider extends Lambda implements Function0 {
        public final Context context;

        public PlayClientProvider(Context context) {
            super(0);
            this.context = context;
        }

        @Override
        public Object invoke() {
            return InstallReferrerClient.newBuilder(this.context).build();
        }
    }

    static {
        RETRY_DELAY = TimeUtils.seconds(3);
    }

    public GooglePlayReferrerCapturer(ReferrerStore referrerStore, SessionLifecycle sessionLifecycle, Context context) {
        super(referrerStore, sessionLifecycle);
        Intrinsics.checkNotNullParameter(referrerStore, "referrerStore");
        Intrinsics.checkNotNullParameter(sessionLifecycle, "referrerLifecycle");
        Intrinsics.checkNotNullParameter(context, "context");
        this.store = referrerStore;
        this.source = ReferrerSource.GOOGLE_PLAY;
        this.context = context;
        this.client$delegate = LazyKt.lazy(new PlayClientProvider(context));
    }

    @Override
    public ReferrerSource getSource() {
        return this.source;
    }

    @Override
    public void capture() {
        LoggerHolder.logger.debug("Referrer", "Performing " + ReferrerSource.GOOGLE_PLAY + " referrer data request");
        try {
            // The first getValue() builds the client through PlayClientProvider; after a retry, it
            // builds the replacement.
            Intrinsics.checkNotNullExpressionValue(this.client$delegate.getValue(), "<get-referrerClient>(...)");
            ((InstallReferrerClient) this.client$delegate.getValue()).startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // A disconnect only asks scheduleRetry, which ignores it if a result was
                    // already saved.
                    ExecutorsKt.runOnComputation(new GooglePlayReferrerCapturer.RetryAction(GooglePlayReferrerCapturer.this));
                }

                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    ExecutorsKt.runOnComputation(new GooglePlayReferrerCapturer.ConnectionResultAction(responseCode, GooglePlayReferrerCapturer.this));
                }
            });
        } catch (Exception unused) {
            // An exception from building the client or starting the connection counts as a failed
            // attempt and falls under the same retry limit.
            LoggerHolder.logger.error("Referrer", "Error establishing connection with " + ReferrerSource.GOOGLE_PLAY + " referrer client.");
            scheduleRetry();
        }
    }

    public final void scheduleRetry() {
        ReferrerSource referrerSource = ReferrerSource.GOOGLE_PLAY;
        // A retrieved flag means some path has already saved a result, so late failures and
        // disconnects change nothing.
        if (!this.store.isRetrieved(referrerSource)) {
            LoggerHolder.logger.warn("Referrer", "Capturing referrer data of " + referrerSource.name() + " failed. Scheduling a retry.");
            // Worked count: the first failure sees 0 and schedules a retry. That retry makes it 1,
            // and a second failure schedules again. The next retry makes it 2, and a third failure
            // saves the source as unavailable, so capture runs at most three times.
            if (this.retryCount < 2) {
                ExecutorsKt.scheduleDelayed(RETRY_DELAY, new ScheduledRetryAction(this));
            } else {
                onReferrerUnavailable();
            }
        }
    }

    public static final class ScheduledRetryAction extends Lambda implements Function0 {
        public final GooglePlayReferrerCapturer capturer;

        public ScheduledRetryAction(GooglePlayReferrerCapturer capturer) {
            super(0);
            this.capturer = capturer;
        }

        @Override
        public Object invoke() {
            GooglePlayReferrerCapturer capturer = this.capturer;
            // Incremented before the attempt, so scheduleRetry compares the number of retries
            // already made.
            capturer.retryCount++;
            // The last attempt ended (closed) its client, which can't be reused: a new one is built.
            capturer.client$delegate = LazyKt.lazy(new PlayClientProvider(capturer.context));
            capturer.capture();
            return Unit.INSTANCE;
        }
    }

    public static final class ConnectionResultAction extends Lambda implements Function0 {
        public final GooglePlayReferrerCapturer capturer;
        public final int responseCode;

        public ConnectionResultAction(int responseCode, GooglePlayReferrerCapturer capturer) {
            super(0);
            this.responseCode = responseCode;
            this.capturer = capturer;
        }

        @Override
        public Object invoke() {
            // SERVICE_UNAVAILABLE is retried, FEATURE_NOT_SUPPORTED is final. Any other code only
            // closes the connection and leaves the source uncaptured with no retry.
            ReferrerDetails details = null;
            int responseCode = this.responseCode;
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                try {
                    Intrinsics.checkNotNullExpressionValue(this.capturer.client$delegate.getValue(), "<get-referrerClient>(...)");
                    details = ((InstallReferrerClient) this.capturer.client$delegate.getValue()).getInstallReferrer();
                } catch (RemoteException unused) {
                    // details stays null after this, so nothing is saved for this attempt and the
                    // retry settles the source.
                    this.capturer.scheduleRetry();
                }
                if (details != null) {
                    // The client's timestamps are in seconds; the referrer string is stored as
                    // given.
                    this.capturer.onReferrerCaptured(new ReferrerData(true, ReferrerSource.GOOGLE_PLAY.name(), new Timestamp(details.getInstallBeginTimestampSeconds(), TimeUnit.SECONDS), new Timestamp(details.getReferrerClickTimestampSeconds(), TimeUnit.SECONDS), details.getInstallReferrer()));
                }
            } else if (responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE) {
                this.capturer.scheduleRetry();
            } else if (responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                this.capturer.onReferrerUnavailable();
            }
            // Ends the connection whatever the response code, even when a retry has just been
            // scheduled.
            Intrinsics.checkNotNullExpressionValue(this.capturer.client$delegate.getValue(), "<get-referrerClient>(...)");
            ((InstallReferrerClient) this.capturer.client$delegate.getValue()).endConnection();
            return Unit.INSTANCE;
        }
    }

    public static final class RetryAction extends Lambda implements Function0 {
        public final GooglePlayReferrerCapturer capturer;

        public RetryAction(GooglePlayReferrerCapturer capturer) {
            super(0);
            this.capturer = capturer;
        }

        @Override
        public Object invoke() {
            this.capturer.scheduleRetry();
            return Unit.INSTANCE;
        }
    }
}
