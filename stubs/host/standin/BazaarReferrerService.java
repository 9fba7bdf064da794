// Stand-in for the Bazaar store app's referrer service (package com.farsitel.bazaar), speaking the
// protocol of cafebazaar.BazaarReferrerClient. It answers with what the example or test sets.
package standin;

import android.os.Binder;
import android.os.Parcel;

import cafebazaar.BazaarReferrerClient;

/**
 * One transaction: reads the interface token and the asking package, replies no exception, the
 * referrer (null when none is set), the click time and the install time in seconds.
 */
public final class BazaarReferrerService extends Binder {
    public volatile String referrer;
    public volatile long clickSeconds;
    public volatile long installSeconds;
    /** Package names of the apps that asked. */
    public final java.util.List<String> askedBy = new java.util.concurrent.CopyOnWriteArrayList<>();

    public BazaarReferrerService(String referrer, long clickSeconds, long installSeconds) {
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
        this.installSeconds = installSeconds;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != BazaarReferrerClient.TRANSACTION_GET_REFERRER) {
            return false;
        }
        data.enforceInterface(BazaarReferrerClient.DESCRIPTOR);
        askedBy.add(data.readString());
        reply.writeNoException();
        reply.writeString(referrer);
        reply.writeLong(clickSeconds);
        reply.writeLong(installSeconds);
        return true;
    }
}
