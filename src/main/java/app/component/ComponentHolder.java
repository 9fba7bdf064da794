package app.component;

import app.core.InternalComponent;
import app.referrer.ReferrerComponent;
import lifecycle.LifecycleComponent;

/**
 * Static slots for the components the lazy providers build from. Each stays null until its start
 * step assigns it.
 */
public final class ComponentHolder {
    public static ReferrerComponent referrerComponent;
    public static InternalComponent metrixInternalComponent;
    public static LifecycleComponent lifecycleComponent;
}
