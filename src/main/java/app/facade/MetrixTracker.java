/*
 * Static entry points of the tracking API. Each method checks its required arguments on the
 * caller's thread, wraps the request in an action object and hands it to
 * ExecutorsKt.runOnComputation. The caller returns before that action runs.
 */
package app.facade;

import java.util.Map;

import app.model.Currency;
import app.listener.SessionIdListener;
import app.listener.SessionNumberListener;
import app.runtime.ExecutorsKt;
import kotlin.jvm.internal.Intrinsics;

public class MetrixTracker {
    public static void setUserAttributes(Map<String, String> userAttrs) {
        Intrinsics.checkNotNullParameter(userAttrs, "userAttrs");
        ExecutorsKt.runOnComputation(new AddUserAttributesAction(userAttrs));
    }

    public static void trackEvent(String slug) {
        // Delegates with null attributes, so the slug check happens in the delegate.
        trackEventWithAttributes(slug, null);
    }

    public static void trackEventWithAttributes(String slug, Map<String, String> attributes) {
        Intrinsics.checkNotNullParameter(slug, "slug");
        ExecutorsKt.runOnComputation(new SendEventAction(slug, attributes));
    }

    public static void trackRevenue(String slug, Double amount) {
        // Defaults the currency to Currency.IRR, and trackRevenueWithCurrency then defaults the
        // order id to null.
        trackRevenueWithCurrency(slug, amount, Currency.IRR);
    }

    public static void trackRevenueWithOrderId(String slug, Double amount, String orderId) {
        trackRevenueFull(slug, amount, Currency.IRR, orderId);
    }

    public static void trackRevenueWithCurrency(String slug, Double amount, Currency currency) {
        trackRevenueFull(slug, amount, currency, null);
    }

    public static void trackRevenueFull(String slug, Double amount, Currency currency, String orderId) {
        // The amount is unboxed before any check, so a null amount throws NullPointerException
        // here, ahead of the slug and currency checks.
        double doubleValue = amount.doubleValue();
        Intrinsics.checkNotNullParameter(slug, "slug");
        Intrinsics.checkNotNullParameter(currency, "currency");
        ExecutorsKt.runOnComputation(new SendRevenueAction(slug, doubleValue, currency, orderId));
    }

    /**
     * There is no null check here, unlike the session listeners below, and the argument goes to
     * the queued action as given.
     */
    public static void setAttributionListener(AttributionListener attributionListener) {
        ExecutorsKt.runOnComputation(new SetAttributionListenerAction(attributionListener));
    }

    public static void setDeeplinkListener(DeeplinkListener deeplinkListener) {
        ExecutorsKt.runOnComputation(new SetDeeplinkListenerAction(deeplinkListener));
    }

    public static void setReferrerToken(String token) {
        ExecutorsKt.runOnComputation(new SetPushTokenAction(token));
    }

    public static void setSessionIdListener(SessionIdListener sessionIdListener) {
        // A null listener throws on the caller's thread, before anything is queued.
        Intrinsics.checkNotNullParameter(sessionIdListener, "listener");
        ExecutorsKt.runOnComputation(new SessionIdListenerAction(sessionIdListener));
    }

    public static void setSessionStateListener(SessionNumberListener sessionNumberListener) {
        Intrinsics.checkNotNullParameter(sessionNumberListener, "listener");
        ExecutorsKt.runOnComputation(new SetSessionNumberListenerAction(sessionNumberListener));
    }

    public static void setUserIdListener(UserIdListener userIdListener) {
        ExecutorsKt.runOnComputation(new SetUserIdListenerAction(userIdListener));
    }
}
