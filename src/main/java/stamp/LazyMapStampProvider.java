package stamp;

import app.facade.MapUtilsKt;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Stamp provider for json objects that won't change among their lifetime.
 */
public abstract class LazyMapStampProvider extends MapStampProvider {
    /**
     * getData runs at most once on first serialization; later changes in the source are not
     * reflected.
     */
    public final Lazy data = LazyKt.lazy(() -> getData());

    @Override
    public void toJson(com.squareup.moshi.Moshi moshi, com.squareup.moshi.JsonWriter writer) throws java.io.IOException {
        // The stored value is the map from getData, hence the cast.
        MapUtilsKt.writeMap(moshi, writer, (Map) this.data.getValue());
    }
}
