package app.runtime;

import app.component.Component;

import app.component.ComponentInitializer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide registry kept in static maps. Registering a name or class a second time replaces
 * the earlier entry. Nothing here synchronizes access.
 */
public final class ComponentRegistry {
    public static final ComponentRegistry instance = new ComponentRegistry();
    /**
     * Each entry lists the names it depends on. Every dependency is "Internal", and "Metrix" also
     * depends on "Lifecycle", so "Internal" has to come up first.
     */
    private static final List<ComponentInitializer> initializers = CollectionsKt.listOf(
            new ComponentInitializer("Internal", "ir.metrix.internal.InternalInitializer", null, 4),
            new ComponentInitializer("Lifecycle", "ir.metrix.lifecycle.LifecycleInitializer", CollectionsKt.listOf("Internal")),
            new ComponentInitializer("Referrer", "ir.metrix.referrer.ReferrerInitializer", CollectionsKt.listOf("Internal")),
            new ComponentInitializer("Metrix", "ir.metrix.MetrixInitializer", CollectionsKt.listOf("Internal", "Lifecycle")),
            new ComponentInitializer("Deeplink", "ir.metrix.deeplink.DeeplinkInitializer", CollectionsKt.listOf("Internal"))
    );
    /**
     * LinkedHashMap keeps registration order, so iterating these maps follows the order components
     * were registered.
     */
    private static final Map<Class<? extends Component>, Component> componentsByClass = new LinkedHashMap();
    private static final Map<String, Component> componentsByName = new LinkedHashMap();
    private static final Map<String, String> componentIds = new LinkedHashMap();
    private static boolean initialized;

    private ComponentRegistry() {
    }

    /**
     * Registered component by its class
     *
     * @param componentClass SDK component class like [ir.metrix.Metrix]
     * @param <T>            Class that represent SDK component class
     * @return Returns SDK component object if registered
     */
    public final <T extends Component> T getComponent(Class<T> componentClass) {
        Intrinsics.checkNotNullParameter(componentClass, "componentClass");
        // An unregistered class gives null here, so callers have to handle a missing component.
        T component = (T) componentsByClass.get(componentClass);
        if (component instanceof Component) {
            return component;
        }
        return null;
    }

    /**
     * Returns registered component's IDs map
     * map's key is SDK component name and value is registered component ID
     */
    public final Map<String, String> getComponentIds() {
        // Returns the live mutable map and not a copy. ServerConfigManager reads the "Metrix" and
        // "Deeplink" entries from it.
        return componentIds;
    }

    /**
     * Returns registered components map
     * map's key is SDK component name and value is retrieved SDK component object
     */
    public final Map<String, Component> getComponentsByName() {
        // Returns the live mutable map and not a copy, keyed by the name passed to
        // registerComponent.
        return componentsByName;
    }

    /**
     * Returns components initialisation state
     */
    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns SDK components list that should register to Metrix components
     */
    public final List<ComponentInitializer> getInitializers() {
        return initializers;
    }

    /**
     * Registers SDK components to the Metrix components list
     *
     * @param name           SDK component name
     * @param componentClass SDK component class
     */
    public final void registerComponent(String name, Class<? extends Component> componentClass, Component component) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(componentClass, "componentClass");
        Intrinsics.checkNotNullParameter(component, "component");
        componentsByClass.put(componentClass, component);
        componentsByName.put(name, component);
    }

    /**
     * Adds registered component ID
     */
    public final void registerComponentId(String name, String id) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(id, "id");
        componentIds.put(name, id);
    }

    /**
     * Changes initialisation state of SDK components
     *
     * @param initialized true if SDK components initialized
     */
    public final void setInitialized(boolean initialized) {
        ComponentRegistry.initialized = initialized;
    }
}
