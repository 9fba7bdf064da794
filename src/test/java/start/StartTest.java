/*
 * Starts the SDK from manifest meta-data and checks what start sets up: registered components and
 * their ids, the user configuration, and a replaced default uncaught exception handler. It also
 * covers the ways start is refused: a missing app id, a blank app id, or a bad signature. In each
 * refused case an error is logged and a later event cannot be sent. One test builds a valid
 * signature with encode, lets an activity trigger a /config request, and recomputes the request's
 * signature hash to compare it with the X-Signature header.
 */
package start;

import android.app.Activity;
import android.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.component.MetrixComponent;
import app.config.MetrixConfig;
import app.facade.MetrixTracker;
import app.facade.SignatureVerifierHolder;
import app.facade.UserConfigHolder;
import app.runtime.ComponentRegistry;
import ir.metrix.SDKSignature;
import ir.metrix.internal.MetrixException;
import standin.BackendServer;
import standin.Host;
import testing.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Start and request signing.
 */
public class StartTest extends SdkTestCase {
    @Test
    public void startRegistersEveryComponentAndReadsTheManifest() throws Exception {
        // Read before start so the last assertion can show that start installed a handler of its
        // own.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Meta-data goes in as key, value pairs; the boolean false becomes
        // deviceIdCollectionEnabled.
        start("metrix_trackerToken", "tok", "metrix_storeName", "bazaar", "metrix_deviceId_collection_enabled", false);
        assertTrue(started());
        // Compared as a list, so the registry's map must keep the components in this exact order.
        assertEquals(Arrays.asList("Internal", "Lifecycle", "Referrer", "Metrix", "Deeplink"), Arrays.asList(ComponentRegistry.instance.getComponentsByName().keySet().toArray()));
        assertNotNull(ComponentRegistry.instance.getComponent(MetrixComponent.class));
        assertEquals("app1", MetrixConfig.appId);
        // The Metrix component is registered under the manifest's app id.
        assertEquals("app1", ComponentRegistry.instance.getComponentIds().get("Metrix"));
        assertEquals("tok", UserConfigHolder.userConfiguration.trackerToken);
        assertEquals("bazaar", UserConfigHolder.userConfiguration.storeName);
        assertFalse(UserConfigHolder.userConfiguration.deviceIdCollectionEnabled);
        assertNotEquals(before, Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void missingAppIdLeavesTheSdkUnstarted() throws Exception {
        // Declares meta-data directly instead of calling start(), which would always add
        // metrix_appId.
        Host.declare("metrix_serverUrl", backend.url());
        Host.startSdk();
        assertUnstarted("Unable to find appId in application manifest");
    }

    @Test
    public void blankAppIdLeavesTheSdkUnstarted() throws Exception {
        // An app id made only of spaces is refused with its own message, distinct from the
        // missing-id case.
        Host.declare("metrix_appId", "  ", "metrix_serverUrl", backend.url());
        Host.startSdk();
        assertUnstarted("Invalid appId provided in application manifest");
    }

    @Test
    public void invalidSignatureStopsTheStart() throws Exception {
        // The signature is refused during start, so the SDK stays unstarted.
        start("metrix_signature", "not-a-signature");
        assertUnstarted("Invalid SDK signature was provided");
        // text that is not Base64 at all is refused the same way
        assertThrows(MetrixException.class, () -> SignatureVerifierHolder.signatureVerifier.parseSignature("not!a!signature"));
    }

    @Test
    public void signedRequestsCarryTheSignatureHash() throws Exception {
        // The JSON's four fields must survive encode and the SDK's decoding; reading fourth back
        // as 44 shows they did.
        start("metrix_signature", encode("app1", "{\"first\":11,\"second\":22,\"third\":33,\"fourth\":44}"));
        assertTrue(started());
        SDKSignature signature = SignatureVerifierHolder.signatureVerifier.sdkSignature;
        assertEquals(44, signature.fourth);
        backend.setConfig(60_000, null, 30_000);
        // The activity's creation leads to the /config request checked below.
        Robolectric.buildActivity(Activity.class).setup();
        Host.settle();
        BackendServer.Request request = backend.awaitRequests("/config", 1, 5000).get(0);
        // The signing time travels as a decimal string in its own header.
        long time = Long.parseLong(request.header("X-Signature-Time"));
        // The hash is recomputed from the request's own params and time, so it must cover both to
        // match the header.
        assertEquals(SignatureVerifierHolder.signatureVerifier.computeSignatureHash(signature, request.params, time), request.header("X-Signature"));
    }

    /**
     * A refused start must leave nothing registered and log the reason. The check also accepts the
     * text of the logged throwable, since String.valueOf turns a null one into "null". A later
     * trackEvent must then log that it cannot send, instead of throwing.
     */
    private void assertUnstarted(String logged) throws Exception {
        assertFalse(started());
        assertNull(ComponentRegistry.instance.getComponent(MetrixComponent.class));
        assertTrue(ShadowLog.getLogsForTag("Metrix").stream().anyMatch(log -> String.valueOf(log.msg).contains(logged) || String.valueOf(log.throwable).contains(logged)));
        MetrixTracker.trackEvent("e");
        Host.settle();
        assertTrue(ShadowLog.getLogsForTag("Metrix").stream().anyMatch(log -> "Unable to send new event".equals(log.msg)));
    }

    /**
     * The SDK signature's format: Base64 (URL-safe) of its JSON, letters shifted by the app id
     * (each letter is the one that SignatureVerifier turns back into the wanted one).
     */
    private static String encode(String appId, String json) {
        // URL_SAFE with NO_WRAP gives one line of text in which only letters are changed below;
        // digits and other signs pass through as they are.
        String plain = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            // The key cycles through the lower-cased app id; for "app1" the key chars are a, p, p,
            // 1 in turn, and the digit's char code is used as it is.
            int key = Character.toLowerCase(appId.charAt(i % appId.length()));
            if (Character.isLetter(c)) {
                char wanted = Character.toLowerCase(c);
                char shifted = 'a';
                // Searches from 'a' for the letter that the shift maps onto the wanted one. With
                // key 'a' (97), 'a' gives (97-97+40)%26+97 = 111, which is 'o'. For keys up to 'z'
                // the 26 letters give 26 different results, so the search always stops by 'z'.
                while ((shifted - key + 14 + 26) % 26 + 97 != wanted) {
                    shifted++;
                }
                // The replacement keeps the original letter's case.
                c = Character.isUpperCase(c) ? Character.toUpperCase(shifted) : shifted;
            }
            out.append(c);
        }
        return out.toString();
    }
}
