/*
 * Enumerates four attribution states, with UNKNOWN as a fallback value.
 */
package app.facade;

public enum AttributionStatus {
    ATTRIBUTED,
    NOT_ATTRIBUTED_YET,
    ATTRIBUTION_NOT_NEEDED,
    UNKNOWN
}
