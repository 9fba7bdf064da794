/*
 * Builds the acquisition stamp. Each call looks up the registered MetrixComponent, reads its
 * attribution data and returns a four-key map of source, campaign, adSet and ad. Because it
 * extends SingleMapStampProvider, toJson calls getData on every serialization, so the stamp shows
 * attribution as it stands at that moment.
 */
package stamp;

import app.facade.AttributionManager;

import app.runtime.ComponentRegistry;
import app.component.MetrixComponent;
import ir.metrix.AttributionData;
import ir.metrix.internal.MetrixException;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

/**
 * Containing information about acquisition stamp, such as source, campaign, ad set and ad.
 */
public final class AcquisitionStampProvider extends SingleMapStampProvider {
    /**
     * Static, so every instance shares it; each successful getData call overwrites it with the
     * component it found.
     */
    public static MetrixComponent component;
    public static final AcquisitionStampProvider INSTANCE = new AcquisitionStampProvider();
    public static final StampType stampType = StampType.ACQUISITION_INFO_STAMP;

    @Override
    public StampType getStampType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        try {
            MetrixComponent instance = ComponentRegistry.instance.getComponent(MetrixComponent.class);
            // If the registry has no component, getData fails with MetrixException, which reaches
            // the caller of getData or toJson through sneakyThrow.
            if (instance == null) {
                throw new MetrixException("Error trying to retrieve Metrix instance in stamp data provider");
            }
            component = instance;
            AttributionManager attributionManager = instance.getAttributionManager();
            AttributionData attributionData = (AttributionData) attributionManager.attributionData$delegate.getValue(attributionManager, AttributionManager.$$delegatedProperties[1]);
            return MapsKt.mapOf(TuplesKt.to("source", attributionData.getSource()), TuplesKt.to("campaign", attributionData.getCampaign()), TuplesKt.to("adSet", attributionData.getAdSet()), TuplesKt.to("ad", attributionData.getAd()));
        } catch (Throwable undeclared) {
            // Rethrows any failure unchanged, checked or not, so getData can keep its signature
            // with no throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
