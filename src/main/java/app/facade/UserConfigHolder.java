/*
 * Static slot for the shared UserConfiguration instance, null until assigned.
 */
package app.facade;

public final class UserConfigHolder {
    public static UserConfiguration userConfiguration;
    public static final UserConfigHolder instance = new UserConfigHolder();
}
