/*
 * Writes a list-shaped stamp as a single JSON array, with each map from getData written as an
 * object through writeMap. An empty list produces an empty array. beginArray and endArray must
 * stay paired around the loop.
 */
package stamp;

import app.facade.MapUtilsKt;

import java.util.List;
import java.util.Map;

/**
 * Stamp provider for list-like json objects.
 */
public abstract class ListStampProvider extends StampProvider {
    public abstract List<Map<String, Object>> getData();

    @Override
    public void toJson(com.squareup.moshi.Moshi moshi, com.squareup.moshi.JsonWriter writer) throws java.io.IOException {
        List<Map<String, Object>> data = getData();
        writer.beginArray();
        for (Map<String, Object> map : data) {
            MapUtilsKt.writeMap(moshi, writer, map);
        }
        writer.endArray();
    }
}
