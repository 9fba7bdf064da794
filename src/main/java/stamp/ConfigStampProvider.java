/*
 * Supplies the config stamp, a one-key map holding TimeUtils.now(). As a SingleMapStampProvider it
 * is rebuilt on each toJson, so every serialization gets a fresh timestamp.
 */
package stamp;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import app.utils.TimeUtils;

/**
 * Stamp holding the current timestamp.
 */
public final class ConfigStampProvider extends SingleMapStampProvider {
    public static final ConfigStampProvider INSTANCE = new ConfigStampProvider();
    public static final StampType stampType = StampType.CONFIG_STAMP;

    @Override
    public StampType getStampType() {
        return stampType;
    }

    @Override
    public Map<String, Object> getData() {
        return MapsKt.mapOf(TuplesKt.to("timestamp", TimeUtils.now()));
    }
}
