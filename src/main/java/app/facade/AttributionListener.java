/*
 * Callback interface that receives the AttributionData object whenever attribution changes.
 */
package app.facade;

import ir.metrix.AttributionData;

public interface AttributionListener {
    void onAttributionChanged(AttributionData attributionData);
}
