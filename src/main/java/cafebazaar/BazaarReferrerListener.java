package cafebazaar;

import ir.metrix.referrer.ReferrerData;

/**
 * Told the outcome of one referrer request to the Bazaar store app.
 */
public interface BazaarReferrerListener {
    void onReferrerDataReceived(ReferrerData referrerData);

    void onReferrerNotAvailable();
}
