package stamp;

import app.runtime.ComponentRegistry;
import core.CoreComponent;
import ir.metrix.internal.MetrixException;
import ir.metrix.referrer.ReferrerData;

import java.util.Map;

import collections.Maps;
import lang.Pairs;
import referrer.DeviceInfo;

/**
 * Containing information of the install referrer, such as availability, install begin time,
 * referral time and referrer.
 */
public final class ReferrerStampProvider extends SingleMapStampProvider {
    /**
     * Holds the component fetched by the most recent getData call; it is null until then and is
     * not read in this class.
     */
    public static CoreComponent component;
    public static final ReferrerStampProvider INSTANCE = new ReferrerStampProvider();
    public static final StampType stampType = StampType.REFERRER_INFO_STAMP;

    @Override
    public StampType getStampType() {
        return stampType;
    }

    /**
     * Not lazy, so referrer data is read again on every serialization.
     */
    @Override
    public Map<String, Object> getData() {
        try {
            CoreComponent instance = ComponentRegistry.INSTANCE.getComponent(CoreComponent.class);
            if (instance == null) {
                throw new MetrixException("Error trying to retrieve Metrix instance in stamp data provider");
            }
            component = instance;
            ReferrerData referrerInfo = DeviceInfo.getReferrerData(instance.referrerStore(), null, 1, null);
            return Maps.mapOf(Pairs.pairOf("available", referrerInfo.isAvailable()), Pairs.pairOf("ibt", referrerInfo.getInstallBeginTime()), Pairs.pairOf("referralTime", referrerInfo.getReferralTime()), Pairs.pairOf("referrer", referrerInfo.getReferrer()));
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
