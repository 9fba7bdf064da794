/*
 * Referrer sources; each constant's name() keys the stored flags and data.
 */
package app.referrer;

public enum ReferrerSource {
    GOOGLE_PLAY, HUAWEI, CAFEBAZAAR
}
