// Stand-in for the Huawei AppGallery store app's content provider
// (authority com.huawei.appmarket.commondata). It answers with what the example or test sets.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Answers a query of item/5 with one row: column 0 the referrer, column 1 the click time and
 * column 2 the install time, both in seconds. With no referrer set the cursor is empty.
 */
public final class AppGalleryReferrerProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.appmarket.commondata";

    public volatile String referrer;
    public volatile long clickSeconds;
    public volatile long installSeconds;
    /** The selection arguments (the asking app's package name) of the last query. */
    public volatile String[] lastSelectionArgs;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        lastSelectionArgs = selectionArgs;
        MatrixCursor cursor = new MatrixCursor(new String[]{"referrer", "clickTime", "installTime"});
        if ("/item/5".equals(uri.getPath()) && referrer != null) {
            cursor.addRow(new Object[]{referrer, String.valueOf(clickSeconds), String.valueOf(installSeconds)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
