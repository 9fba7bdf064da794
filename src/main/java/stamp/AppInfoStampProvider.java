package stamp;

import app.runtime.ComponentRegistry;
import core.CoreComponent;
import ir.metrix.internal.MetrixException;

import java.util.Map;

import collections.Maps;
import lang.Pairs;
import utils.AppPackageInfo;
import utils.ApplicationInfoHelper;

/**
 * Containing information of the app, such as version code, version name, package name, SDK version, installation time, last update time, engine name and installer.
 */
public final class AppInfoStampProvider extends LazyMapStampProvider {
    /**
     * Holds the component fetched by the most recent getData call; it is null until then and is
     * not read in this class.
     */
    public static CoreComponent component;
    public static final AppInfoStampProvider INSTANCE = new AppInfoStampProvider();
    public static final StampType stampType = StampType.APP_INFO_STAMP;

    @Override
    public StampType getStampType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        try {
            CoreComponent instance = ComponentRegistry.INSTANCE.getComponent(CoreComponent.class);
            if (instance == null) {
                throw new MetrixException("Error trying to retrieve Metrix instance in stamp data provider");
            }
            component = instance;
            ApplicationInfoHelper applicationInfoHelper = instance.applicationInfoHelper();
            // A null package info is tolerated: every field derived from it below is then written
            // as null.
            AppPackageInfo packageInfo = ApplicationInfoHelper.getPackageInfo(applicationInfoHelper, null, 1, null);
            // The sdkVersion and engineName values are fixed, not read from the package; only
            // versionCode is fetched separately from packageInfo.
            return Maps.mapOf(Pairs.pairOf("versionCode", ApplicationInfoHelper.getVersionCode(applicationInfoHelper, null, 1, null)), Pairs.pairOf("versionName", packageInfo == null ? null : packageInfo.getVersionName()), Pairs.pairOf("packageName", packageInfo == null ? null : packageInfo.getPackageName()), Pairs.pairOf("sdkVersion", "1.4.0"), Pairs.pairOf("fit", packageInfo == null ? null : packageInfo.getFirstInstallTime()), Pairs.pairOf("lut", packageInfo == null ? null : packageInfo.getLastUpdateTime()), Pairs.pairOf("engineName", "reactnative"), Pairs.pairOf("installer", packageInfo != null ? packageInfo.getInstaller() : null));
        } catch (Throwable undeclared) {
            // Any failure, including the checked MetrixException, propagates unchanged to the
            // caller of getData.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape without a throws clause; this method
        // never returns normally.
        throw (T) thrown;
    }
}
