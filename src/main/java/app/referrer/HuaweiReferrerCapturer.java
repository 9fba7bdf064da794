/*
 * Reads install referrer data from a content provider, querying with the host app's package name,
 * and settles the source in a single attempt. A missing provider, a null or empty cursor, or any
 * exception during the query or parsing saves the source as unavailable. No retry is ever
 * scheduled.
 */
package app.referrer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ir.metrix.referrer.ReferrerData;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import app.log.LoggerHolder;
import providers.ProviderChecker;
import session.SessionLifecycle;
import app.utils.Timestamp;

public final class HuaweiReferrerCapturer extends ReferrerCapturer {
    public final Context context;
    public final ReferrerSource source;

    public HuaweiReferrerCapturer(ReferrerStore referrerStore, SessionLifecycle sessionLifecycle, Context context) {
        super(referrerStore, sessionLifecycle);
        Intrinsics.checkNotNullParameter(referrerStore, "referrerStore");
        Intrinsics.checkNotNullParameter(sessionLifecycle, "referrerLifecycle");
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.source = ReferrerSource.HUAWEI;
    }

    @Override
    public ReferrerSource getSource() {
        return this.source;
    }

    @Override
    public void capture() {
        LoggerHolder.logger.debug("Referrer", "Performing " + ReferrerSource.HUAWEI + " referrer data request");
        Cursor cursor = null;
        // The availability check comes before the query, so a device without this provider is
        // settled without touching the ContentResolver.
        if (!ProviderChecker.isAvailable(this.context, "com.huawei.appmarket.commondata")) {
            onReferrerUnavailable();
            return;
        }
        Uri providerUri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        Intrinsics.checkNotNullExpressionValue(providerUri, "parse(REFERRER_PROVIDER_URI)");
        ContentResolver contentResolver = this.context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "context.contentResolver");
        try {
            // No projection or selection string is given; the package name is passed only as a
            // selection argument.
            cursor = contentResolver.query(providerUri, null, null, new String[]{this.context.getApplicationContext().getPackageName()}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                onReferrerUnavailable();
            } else {
                // Columns are read by position. Column 0 is the referrer string, and columns 2 and
                // 1 are parsed as whole seconds into the two timestamp slots that the GOOGLE_PLAY
                // capturer fills with install-begin and click times. A value such as "120" becomes
                // 120 seconds; a non-numeric or null value throws and is caught below.
                onReferrerCaptured(new ReferrerData(true, ReferrerSource.HUAWEI.name(), new Timestamp(Long.parseLong(cursor.getString(2)), TimeUnit.SECONDS), new Timestamp(Long.parseLong(cursor.getString(1)), TimeUnit.SECONDS), cursor.getString(0)));
            }
        } catch (Exception unused) {
            // Any failure, including a NumberFormatException from parsing, ends as unavailable
            // rather than being retried.
            onReferrerUnavailable();
        } finally {
            // Closes the cursor on every path after the query, including the unavailable and
            // exception paths.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
