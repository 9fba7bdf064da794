package stamp;

import java.util.Map;

/**
 * Stamp provider for json objects.
 */
public abstract class MapStampProvider extends StampProvider {
    /**
     * Each provider returns its key-value pairs here; subclasses decide whether the result is
     * reused or rebuilt.
     */
    public abstract Map<String, Object> getData();
}
