/*
 * Writes the map from getData as one JSON object; getData runs on each call, so nothing is cached.
 */
package stamp;

import app.facade.MapUtilsKt;

/**
 * Stamp provider for json objects.
 */
public abstract class SingleMapStampProvider extends MapStampProvider {

    @Override
    public void toJson(com.squareup.moshi.Moshi moshi, com.squareup.moshi.JsonWriter writer) throws java.io.IOException {
        MapUtilsKt.writeMap(moshi, writer, getData());
    }
}
