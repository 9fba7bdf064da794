/*
 * Builds the referrer stamp. It looks up the registered component, asks its referrer retriever for
 * ReferrerData, and maps availability, install begin time, referral time and the referrer value.
 * Because it extends SingleMapStampProvider, the retriever is queried again on every toJson.
 */
package stamp;

import app.runtime.ComponentRegistry;
import app.component.MetrixComponent;
import ir.metrix.internal.MetrixException;
import ir.metrix.referrer.ReferrerData;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import app.referrer.DeviceInfo;

public final class ReferrerStampProvider extends SingleMapStampProvider {
    public static MetrixComponent component;
    public static final ReferrerStampProvider INSTANCE = new ReferrerStampProvider();
    public static final StampType stampType = StampType.REFERRER_INFO_STAMP;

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
            ReferrerData referrerInfo = DeviceInfo.get$default(instance.getReferrerRetriever(), null, 1, null);
            // The key ibt holds getInstallBeginTime and available holds isAvailable. All four
            // values are read from referrerInfo, which is dereferenced here without a null check.
            return MapsKt.mapOf(TuplesKt.to("available", referrerInfo.isAvailable()), TuplesKt.to("ibt", referrerInfo.getInstallBeginTime()), TuplesKt.to("referralTime", referrerInfo.getReferralTime()), TuplesKt.to("referrer", referrerInfo.getReferrer()));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
