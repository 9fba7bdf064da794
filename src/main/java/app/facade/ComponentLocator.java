/*
 * Looks up the registered component for the public-facing actions and returns null when it is
 * missing, so callers skip their work.
 */
package app.facade;

import android.util.Log;

import app.component.MetrixComponent;
import app.runtime.ComponentRegistry;
import ir.metrix.internal.MetrixException;

public final class ComponentLocator {
    public static final ComponentLocator instance = new ComponentLocator();

    public static final MetrixComponent getComponent(ComponentLocator componentLocator, String errorMessage) {
        MetrixComponent metrixComponent = ComponentRegistry.instance.getComponent(MetrixComponent.class);
        // Logs only when all three hold: the component is absent, the registry is not initialized,
        // and the message is non-empty. An empty message suppresses the log.
        if (metrixComponent == null && !ComponentRegistry.instance.isInitialized() && !(errorMessage.length() == 0)) {
            Log.e("Metrix", errorMessage, new MetrixException("Unable to obtain the Metrix component. This probably means Metrix initialization has failed."));
        }
        return metrixComponent;
    }
}
