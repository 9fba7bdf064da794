/*
 * Static helpers for numbers and maps: a floor-style modulus, recursive removal of null map
 * values, and writing a string-keyed map as a JSON object through Moshi, recursing into nested
 * maps.
 */
package app.facade;

import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MapUtilsKt {

    /**
     * Converts a given number to a non-negative modulus.
     */
    public static final int floorMod(long value, int modulus) {
        long divisor = modulus;
        // Adding the divisor lifts a negative remainder into range. For value -7 and modulus 3: -7
        // % 3 is -1, plus 3 gives 2, and 2 % 3 gives 2. A positive modulus yields a result in [0,
        // modulus); a zero modulus throws ArithmeticException.
        return (int) ((((value % divisor) + divisor) % divisor));
    }

    /**
     * Returns a map with the null values filtered out, nested maps included.
     */
    public static final Map<String, Object> withoutNullValues(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        // LinkedHashMap keeps the input's key order in the result.
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Nested maps are rebuilt recursively and kept even if they end up empty. A null value
            // is dropped together with its key.
            if (value instanceof Map) {
                value = withoutNullValues((Map) value);
            } else if (value == null) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * Writes a <code>Map<String, Any></code> object to a json writer
     */
    public static final void writeMap(Moshi moshi, JsonWriter jsonWriter, Map<String, ? extends Object> data) throws IOException {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Intrinsics.checkNotNullParameter(data, "data");
        // Each call opens exactly one JSON object. A nested map writes its key name and then
        // recurses, opening its own object, so beginObject and endObject stay balanced.
        jsonWriter.beginObject();
        for (Map.Entry<String, ? extends Object> entry : data.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null entries are skipped entirely, so their keys do not appear in the output.
            if (value != null) {
                boolean isString = value instanceof String;
                if (isString || (value instanceof Boolean) || (value instanceof Number) || (value instanceof Long) || (value instanceof Double) || (value instanceof Map)) {
                    if (value instanceof Map) {
                        jsonWriter.name(key);
                        writeMap(moshi, jsonWriter, (Map) value);
                    } else if (isString) {
                        jsonWriter.name(key).value((String) value);
                    } else if (value instanceof Boolean) {
                        jsonWriter.name(key).value((Boolean) value);
                    } else if (value instanceof Number) {
                        jsonWriter.name(key).value((Number) value);
                    } else if (value instanceof Long) {
                        jsonWriter.name(key).value(((Number) value).longValue());
                    } else if (value instanceof Double) {
                        jsonWriter.name(key).value(((Number) value).doubleValue());
                    }
                } else {
                    // Any other value (a Timestamp, say) is written by moshi's adapter for its class.
                    moshi.<Object>adapter((java.lang.reflect.Type) value.getClass()).toJson(jsonWriter.name(key), value);
                }
            }
        }
        jsonWriter.endObject();
    }
}
