/*
 * Builds the app-info stamp from the registered component's ApplicationInfoHelper: version code,
 * package details, install and update times, installer, and two fixed literals. It extends
 * LazyMapStampProvider, so getData runs only on the first toJson and the instance then reuses that
 * map.
 */
package stamp;

import app.runtime.ComponentRegistry;
import app.component.MetrixComponent;
import ir.metrix.internal.MetrixException;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import app.utils.AppPackageInfo;
import app.utils.ApplicationInfoHelper;

/**
 * Containing information of the app, such as version code, version name, package name, SDK version, installation time, last update time, engine name and installer.
 */
public final class AppInfoStampProvider extends LazyMapStampProvider {
    public static MetrixComponent component;
    public static final AppInfoStampProvider INSTANCE = new AppInfoStampProvider();
    public static final StampType stampType = StampType.APP_INFO_STAMP;

    @Override
    public StampType getStampType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        try {
            MetrixComponent instance = ComponentRegistry.instance.getComponent(MetrixComponent.class);
            if (instance == null) {
                throw new MetrixException("Error trying to retrieve Metrix instance in stamp data provider");
            }
            component = instance;
            ApplicationInfoHelper applicationInfoHelper = instance.getApplicationInfoHelper();
            // Package info may be null, and every value taken from it below is guarded. The map
            // therefore always has all eight keys: without package info, only versionCode,
            // sdkVersion and engineName can hold non-null values.
            AppPackageInfo packageInfo = ApplicationInfoHelper.getPackageInfo(applicationInfoHelper, null, 1, null);
            // The version code comes from its own helper call rather than from packageInfo, while
            // sdkVersion and engineName are constants fixed in this line.
            return MapsKt.mapOf(TuplesKt.to("versionCode", ApplicationInfoHelper.getVersionCode(applicationInfoHelper, null, 1, null)), TuplesKt.to("versionName", packageInfo == null ? null : packageInfo.getVersionName()), TuplesKt.to("packageName", packageInfo == null ? null : packageInfo.getPackageName()), TuplesKt.to("sdkVersion", "1.4.0"), TuplesKt.to("fit", packageInfo == null ? null : packageInfo.getFirstInstallTime()), TuplesKt.to("lut", packageInfo == null ? null : packageInfo.getLastUpdateTime()), TuplesKt.to("engineName", "reactnative"), TuplesKt.to("installer", packageInfo != null ? packageInfo.getInstaller() : null));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
