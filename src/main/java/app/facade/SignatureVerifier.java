/*
 * Decodes an SDK signature and hashes request parameters with it. parseSignature reverses a letter
 * shift keyed by the app id, then reads URL-safe Base64 JSON into sdkSignature.
 * computeSignatureHash takes a signature, a parameter map and a timestamp and mixes them into one
 * upper-case SHA-256 hex string.
 */
package app.facade;

import android.util.Base64;

import com.squareup.moshi.Moshi;

import ir.metrix.SDKSignature;
import ir.metrix.internal.MetrixException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import app.config.MetrixConfig;
import kotlin.jvm.internal.Intrinsics;

public final class SignatureVerifier {
    /**
     * Null until parseSignature succeeds; a failed parse leaves any earlier value in place.
     */
    public SDKSignature sdkSignature;

    public final String computeSignatureHash(SDKSignature sdkSignature, Map<String, ?> params, long timestamp) throws NoSuchAlgorithmException {
        // Keys are sorted so the picked values do not depend on the map's iteration order.
        List sortedKeys = CollectionsKt.sorted(CollectionsKt.toList(params.keySet()));
        int size = sortedKeys.size();
        // Five positions into the sorted keys: the timestamp and each signature field, each
        // reduced by MapUtilsKt.floorMod against the key count. That count is zero for an empty
        // map.
        List indices = CollectionsKt.listOf(Integer.valueOf(MapUtilsKt.floorMod(timestamp, size)), Integer.valueOf(MapUtilsKt.floorMod(sdkSignature.first, size)), Integer.valueOf(MapUtilsKt.floorMod(sdkSignature.second, size)), Integer.valueOf(MapUtilsKt.floorMod(sdkSignature.third, size)), Integer.valueOf(MapUtilsKt.floorMod(sdkSignature.fourth, size)));
        // The numbers are joined with no separator, and the five picked values follow. With keys
        // [a, b, c] and positions [1, 1, 2, 1, 0], the values of b, b, c, b and a are appended,
        // and a null value becomes "null".
        String payload = "" + timestamp + sdkSignature.first + sdkSignature.second + sdkSignature.third + sdkSignature.fourth + CollectionsKt.joinToString(indices, "", "", "", -1, "...", new SignatureParamMapper(params, sortedKeys));
        Intrinsics.checkNotNullParameter(payload, "<this>");
        Intrinsics.checkNotNullParameter(payload, "<this>");
        Intrinsics.checkNotNullParameter("SHA-256", "algorithm");
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = payload.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        byte[] hash = digest.digest(bytes);
        StringBuilder sb = new StringBuilder(hash.length * 2);
        Intrinsics.checkNotNullExpressionValue(hash, "bytes");
        // Upper-case hex, high nibble first.
        for (byte b : hash) {
            // b is a signed byte, so the shift sign-extends, and & 15 keeps only the nibble. For b
            // = -1 both lookups give 'F', and 32 digest bytes give 64 characters.
            int high = b >> 4;
            sb.append("0123456789ABCDEF".charAt(high & 15));
            sb.append("0123456789ABCDEF".charAt(b & 15));
        }
        String hex = sb.toString();
        Intrinsics.checkNotNullExpressionValue(hex, "result.toString()");
        return hex;
    }

    public final void parseSignature(String encodedSignature) throws MetrixException {
        char decoded;
        Intrinsics.checkNotNullParameter(encodedSignature, "encodedSignature");
        // The app id from MetrixConfig is the key, and a null id throws before any decoding.
        String appId = MetrixConfig.appId;
        if (appId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appId");
        }
        Intrinsics.checkNotNullParameter(encodedSignature, "cipheredText");
        Intrinsics.checkNotNullParameter(appId, "key");
        String plainText = "";
        String keyStream = "";
        // Repeats the key until it is as long as the ciphered text.
        for (int keyIndex = 0; keyStream.length() < encodedSignature.length(); ) {
            if (keyIndex == appId.length()) {
                keyIndex = 0;
            }
            keyStream = Intrinsics.stringPlus(keyStream, Character.valueOf(appId.charAt(keyIndex)));
            keyIndex++;
        }
        // Each position is decoded with the key character at the same position, and non-letters
        // still use up a key position.
        int last = encodedSignature.length() - 1;
        if (last >= 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                char cipherChar = encodedSignature.charAt(index);
                char keyChar = keyStream.charAt(index);
                // Letters are shifted back by the key letter; other characters pass through.
                if (Character.isLowerCase(cipherChar)) {
                    // The + 26 keeps the sum non-negative for a letter key. Example: cipher 'b'
                    // (98) with key 'x' (120) gives 98 - 120 + 14 + 26 = 18, and 18 % 26 + 97 =
                    // 115, which is 's'.
                    decoded = (char) ((cipherChar - Character.toLowerCase(keyChar) + 14 + 26) % 26 + 97);
                } else if (Character.isUpperCase(cipherChar)) {
                    int lowerCipherChar = Character.toLowerCase(cipherChar);
                    // Applies the same shift to the lower-case form, then restores upper case.
                    decoded = Character.toUpperCase((char) ((lowerCipherChar - Character.toLowerCase(keyChar) + 14 + 26) % 26 + 97));
                } else {
                    decoded = cipherChar;
                }
                plainText = Intrinsics.stringPlus(plainText, Character.valueOf(decoded));
                if (next > last) {
                    break;
                }
                index = next;
            }
        }
        // Bad Base64, bad JSON and a null parse result all end as the same MetrixException,
        // including the one thrown inside the try.
        try {
            byte[] decodedBytes = Base64.decode(plainText, Base64.URL_SAFE);
            Intrinsics.checkNotNullExpressionValue(decodedBytes, "decode(hashedSignature, Base64.URL_SAFE)");
            String json = new String(decodedBytes, Charsets.UTF_8);
            SDKSignature signature = (SDKSignature) new Moshi.Builder().build().adapter(SDKSignature.class).fromJson(json);
            if (signature == null) {
                throw new MetrixException("Invalid SDK signature was provided");
            }
            this.sdkSignature = signature;
        } catch (Exception e) {
            throw new MetrixException("Invalid SDK signature was provided");
        }
    }
}
