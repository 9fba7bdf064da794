package app.facade;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

/**
 * This class is responsible for keeping user-specified configuration values,
 * and providing them when Metrix logic requests them.
 */
public final class UserConfiguration {
    public String storeName = "";
    public String trackerToken = "";
    public boolean deviceIdCollectionEnabled = true;
    public Map<String, String> userAttributes = new LinkedHashMap<>();

    /**
     * Runs a code block only if device id collection is enabled.
     */
    public final Object runIfDeviceIdCollectionEnabled(Function0<? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "f");
        if (deviceIdCollectionEnabled) {
            return block.invoke();
        }
        return null;
    }
}
