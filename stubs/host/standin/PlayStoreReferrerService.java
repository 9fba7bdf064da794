// Stand-in for the Google Play Store app's install-referrer service (the host the real
// com.android.installreferrer library binds). It answers with what the example or test sets.
package standin;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * The Play Store's referrer service as the real library calls it: one call taking a Bundle with
 * "package_name" and answering the referrer and the two timestamps in seconds.
 */
public final class PlayStoreReferrerService extends IGetInstallReferrerService.Stub {
    public volatile String referrer;
    public volatile long clickSeconds;
    public volatile long installSeconds;
    /** Package names of the apps that asked. */
    public final java.util.List<String> askedBy = new java.util.concurrent.CopyOnWriteArrayList<>();

    public PlayStoreReferrerService(String referrer, long clickSeconds, long installSeconds) {
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
        this.installSeconds = installSeconds;
    }

    @Override
    public Bundle c(Bundle request) {
        askedBy.add(request.getString("package_name"));
        Bundle answer = new Bundle();
        answer.putString("install_referrer", referrer);
        answer.putLong("referrer_click_timestamp_seconds", clickSeconds);
        answer.putLong("install_begin_timestamp_seconds", installSeconds);
        return answer;
    }
}
