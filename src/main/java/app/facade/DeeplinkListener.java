/*
 * Callback asked whether a given deeplink Uri should be opened.
 */
package app.facade;

import android.net.Uri;

public interface DeeplinkListener {
    boolean shouldOpenDeeplink(Uri uri);
}
