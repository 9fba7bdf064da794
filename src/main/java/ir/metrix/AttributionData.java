/*
 * Holds six attribution values and hands each out through a getter whose name differs from the
 * field's. The no-argument constructor leaves all of them null, and the full constructor sets all
 * six.
 */
package ir.metrix;

import app.facade.AttributionStatus;

/**
 * Attribution of this install as the backend reports it (JSON names are the field names); all
 * fields are null until an answer is stored.
 */
public final class AttributionData {
    /**
     * The fields are private and have no setters, so after construction they change only through
     * whatever fills them by field name.
     */
    private String acquisitionAd;
    private String acquisitionAdSet;
    private String acquisitionCampaign;
    private String acquisitionSource;
    private AttributionStatus attributionStatus;
    private String trackerToken;

    /**
     * Leaves every field null, which the getters then return.
     */
    public AttributionData() {
    }

    public AttributionData(String acquisitionAd, String acquisitionAdSet, String acquisitionCampaign, String acquisitionSource, AttributionStatus attributionStatus, String trackerToken) {
        this.acquisitionAd = acquisitionAd;
        this.acquisitionAdSet = acquisitionAdSet;
        this.acquisitionCampaign = acquisitionCampaign;
        this.acquisitionSource = acquisitionSource;
        this.attributionStatus = attributionStatus;
        this.trackerToken = trackerToken;
    }

    /**
     * Getter names are shorter than the field names: getStatus reads attributionStatus, getSource
     * reads acquisitionSource, and so on.
     */
    public final AttributionStatus getStatus() {
        return this.attributionStatus;
    }

    public final String getSource() {
        return this.acquisitionSource;
    }

    public final String getCampaign() {
        return this.acquisitionCampaign;
    }

    public final String getAdSet() {
        return this.acquisitionAdSet;
    }

    public final String getAd() {
        return this.acquisitionAd;
    }

    public final String getTrackerToken() {
        return this.trackerToken;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order, and a null field prints as "null".
        return "AttributionData(acquisitionAd=" + this.acquisitionAd + ", acquisitionAdSet=" + this.acquisitionAdSet + ", acquisitionCampaign=" + this.acquisitionCampaign + ", acquisitionSource=" + this.acquisitionSource + ", attributionStatus=" + this.attributionStatus + ", trackerToken=" + this.trackerToken + ')';
    }
}
