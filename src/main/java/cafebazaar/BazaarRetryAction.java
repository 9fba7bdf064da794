package cafebazaar;

import app.log.LoggerHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The one delayed retry of a failed connection to the Bazaar store app. When this attempt fails
 * too, the listener is told the referrer is not available, which ends capture for the source.
 */
public final class BazaarRetryAction extends Lambda<Unit> implements Function0<Unit> {
    public final BazaarReferrerClient client;

    public BazaarRetryAction(BazaarReferrerClient client) {
        super(0);
        Intrinsics.checkNotNullParameter(client, "client");
        this.client = client;
    }

    @Override
    public Unit invoke() {
        BazaarReferrerClient client = this.client;
        if (!client.isConnected() && client.state != BazaarReferrerClient.ConnectionState.CONNECTING && !client.connect()) {
            LoggerHolder.logger.warn("Referrer", "Connecting to the Bazaar referrer service failed again.");
            BazaarReferrerListener listener = client.listener;
            if (listener != null) {
                listener.onReferrerNotAvailable();
            }
        }
        return Unit.INSTANCE;
    }
}
