/*
 * Static slot for one shared DeviceInfo reader; it is null until some code assigns it.
 */
package app.referrer;

public final class ReferrerQueryHolder {
    public static DeviceInfo instance;
    public static final ReferrerQueryHolder INSTANCE = new ReferrerQueryHolder();
}
