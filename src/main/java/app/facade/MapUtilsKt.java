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
    public static final int floorMod(long l, int i) {
        long l2 = (long) i;
        return (int) ((((l % l2) + l2) % l2));
    }

    /**
     * Returns a map with the null values filtered out, nested maps included.
     */
    public static final Map<String, Object> withoutNullValues(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        Map<String, Object> linkedHashMap = new LinkedHashMap<>();
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = withoutNullValues((Map) value);
            } else if (value == null) {
                continue;
            }
            linkedHashMap.put(key, value);
        }
        return linkedHashMap;
    }

    /**
     * Writes a <code>Map<String, Any></code> object to a json writer
     */
    public static final void writeMap(Moshi moshi, JsonWriter jsonWriter, Map<String, ? extends Object> map) throws IOException {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Intrinsics.checkNotNullParameter(map, "data");
        jsonWriter.beginObject();
        for (Map.Entry<String, ? extends Object> next : map.entrySet()) {
            String str = next.getKey();
            Object value = next.getValue();
            if (value != null) {
                boolean z = value instanceof String;
                if (z || (value instanceof Boolean) || (value instanceof Number) || (value instanceof Long) || (value instanceof Double) || (value instanceof Map)) {
                    if (value instanceof Map) {
                        jsonWriter.name(str);
                        writeMap(moshi, jsonWriter, (Map) value);
                    } else if (z) {
                        jsonWriter.name(str).value((String) value);
                    } else if (value instanceof Boolean) {
                        jsonWriter.name(str).value((Boolean) value);
                    } else if (value instanceof Number) {
                        jsonWriter.name(str).value((Number) value);
                    } else if (value instanceof Long) {
                        jsonWriter.name(str).value(((Number) value).longValue());
                    } else if (value instanceof Double) {
                        jsonWriter.name(str).value(((Number) value).doubleValue());
                    }
                } else {
                    // Any other value (a Timestamp, say) is written by moshi's adapter for its class.
                    moshi.<Object>adapter((java.lang.reflect.Type) value.getClass()).toJson(jsonWriter.name(str), value);
                }
            }
        }
        jsonWriter.endObject();
    }
}
