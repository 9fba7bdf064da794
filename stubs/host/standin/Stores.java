// Installs the stand-ins for the store apps (Play Store, AppGallery, Bazaar) into Robolectric's
// running application, so the SDK's referrer capturers find them as they would on a device.
package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import cafebazaar.BazaarReferrerClient;

/**
 * One call per store: installs its package into the shadow package manager and hooks its
 * referrer service or provider up to the application. Bound services answer through the main
 * looper (idle it, e.g. ShadowLooper.idleMainLooper(), in paused looper mode).
 */
public final class Stores {
    public static final String PLAY_PACKAGE = "com.android.vending";
    public static final String PLAY_SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
    public static final String PLAY_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    public static final String APPGALLERY_PACKAGE = "com.huawei.appmarket";

    private Stores() {
    }

    /** Play Store (version 80837300, the oldest the library accepts) with its referrer service. */
    public static PlayStoreReferrerService installPlayStore(Application app, String referrer, long clickSeconds, long installSeconds) {
        ComponentName component = new ComponentName(PLAY_PACKAGE, PLAY_SERVICE);
        PackageInfo info = packageInfo(PLAY_PACKAGE, 80837300);
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = PLAY_PACKAGE;
        serviceInfo.name = PLAY_SERVICE;
        serviceInfo.exported = true;
        serviceInfo.applicationInfo = info.applicationInfo;
        info.services = new ServiceInfo[]{serviceInfo};
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        Intent intent = new Intent(PLAY_ACTION).setComponent(component);
        PlayStoreReferrerService service = new PlayStoreReferrerService(referrer, clickSeconds, installSeconds);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service);
        return service;
    }

    /** AppGallery with its referrer content provider; a null referrer makes it answer no row. */
    public static AppGalleryReferrerProvider installAppGallery(Application app, String referrer, long clickSeconds, long installSeconds) {
        PackageInfo info = packageInfo(APPGALLERY_PACKAGE, 1);
        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.packageName = APPGALLERY_PACKAGE;
        providerInfo.name = AppGalleryReferrerProvider.class.getName();
        providerInfo.authority = AppGalleryReferrerProvider.AUTHORITY;
        providerInfo.exported = true;
        providerInfo.applicationInfo = info.applicationInfo;
        info.providers = new ProviderInfo[]{providerInfo};
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        AppGalleryReferrerProvider provider = Robolectric.setupContentProvider(AppGalleryReferrerProvider.class, AppGalleryReferrerProvider.AUTHORITY);
        provider.referrer = referrer;
        provider.clickSeconds = clickSeconds;
        provider.installSeconds = installSeconds;
        return provider;
    }

    /** The Bazaar store app with its referrer service; a null referrer makes it answer none. */
    public static BazaarReferrerService installBazaar(Application app, String referrer, long clickSeconds, long installSeconds) {
        Shadows.shadowOf(app.getPackageManager()).installPackage(packageInfo(BazaarReferrerClient.STORE_PACKAGE, 1));
        Intent intent = new Intent(BazaarReferrerClient.SERVICE_ACTION).setPackage(BazaarReferrerClient.STORE_PACKAGE);
        BazaarReferrerService service = new BazaarReferrerService(referrer, clickSeconds, installSeconds);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(BazaarReferrerClient.STORE_PACKAGE, BazaarReferrerService.class.getName()), service);
        return service;
    }

    private static PackageInfo packageInfo(String packageName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        return info;
    }
}
