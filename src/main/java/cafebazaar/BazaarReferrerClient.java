package cafebazaar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.TimeUnit;

import app.log.LoggerHolder;
import app.referrer.ReferrerSource;
import app.runtime.ExecutorsKt;
import app.utils.Timestamp;
import ir.metrix.referrer.ReferrerData;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * The SDK's client of the Bazaar store app's referrer service. It binds the service and asks it
 * over the binder with one transaction:
 * request = interface token {@link #DESCRIPTOR}, this app's package name;
 * reply = no exception, referrer string (null when the store has none), click time and install
 * begin time, both in seconds. The connection is kept, so later requests go out at once.
 */
public final class BazaarReferrerClient {
    public static final String STORE_PACKAGE = "com.farsitel.bazaar";
    public static final String SERVICE_ACTION = "com.farsitel.bazaar.referrer.BIND_REFERRER_SERVICE";
    public static final String DESCRIPTOR = "cafebazaar.BazaarReferrerService";
    public static final int TRANSACTION_GET_REFERRER = IBinder.FIRST_CALL_TRANSACTION;

    public enum ConnectionState {
        DISCONNECTED, CONNECTING, CONNECTED
    }

    public final Context context;
    public volatile BazaarReferrerListener listener;
    public volatile ConnectionState state = ConnectionState.DISCONNECTED;
    private volatile IBinder service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            BazaarReferrerClient.this.service = binder;
            BazaarReferrerClient.this.state = binder != null ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
            ExecutorsKt.runOnComputation(() -> {
                BazaarReferrerClient.this.requestReferrer();
                return Unit.INSTANCE;
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BazaarReferrerClient.this.service = null;
            BazaarReferrerClient.this.state = ConnectionState.DISCONNECTED;
        }
    };

    public BazaarReferrerClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Unsupported when the Bazaar store app is not installed.
     */
    public final boolean isReferrerUnsupported(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException unused) {
            return true;
        }
    }

    public final boolean isConnected() {
        return this.state == ConnectionState.CONNECTED && this.service != null;
    }

    /**
     * Binds the store app's referrer service; the request goes out once it is connected.
     * False when binding fails.
     */
    public final boolean connect() {
        this.state = ConnectionState.CONNECTING;
        Intent intent = new Intent(SERVICE_ACTION).setPackage(STORE_PACKAGE);
        boolean bound;
        try {
            bound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            LoggerHolder.logger.warn("Referrer", "Binding the Bazaar referrer service was refused", e);
            bound = false;
        }
        if (!bound) {
            this.state = ConnectionState.DISCONNECTED;
        }
        return bound;
    }

    /**
     * Asks the bound service for the referrer and tells the listener. No service or a bad answer
     * means not available.
     */
    public final void requestReferrer() {
        BazaarReferrerListener listener = this.listener;
        if (listener == null) {
            return;
        }
        ReferrerData data = null;
        IBinder binder = this.service;
        if (binder != null) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                request.writeInterfaceToken(DESCRIPTOR);
                request.writeString(this.context.getPackageName());
                if (binder.transact(TRANSACTION_GET_REFERRER, request, reply, 0)) {
                    reply.readException();
                    String referrer = reply.readString();
                    long clickSeconds = reply.readLong();
                    long installSeconds = reply.readLong();
                    if (referrer != null) {
                        data = new ReferrerData(true, ReferrerSource.CAFEBAZAAR.name(), new Timestamp(installSeconds, TimeUnit.SECONDS), new Timestamp(clickSeconds, TimeUnit.SECONDS), referrer);
                    }
                }
            } catch (Exception e) {
                LoggerHolder.logger.warn("Referrer", "Bazaar referrer request failed", e);
            } finally {
                request.recycle();
                reply.recycle();
            }
        }
        if (data != null) {
            listener.onReferrerDataReceived(data);
        } else {
            listener.onReferrerNotAvailable();
        }
    }
}
