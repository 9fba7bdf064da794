package app.component;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * One entry of the start order: the component's name, the class the start instantiates and the
 * names it depends on.
 */
public final class ComponentInitializer {
    public final String name;
    public final String className;
    public final List<String> dependencies;

    public ComponentInitializer(String name, String className, List<String> dependencies) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(className, "className");
        Intrinsics.checkNotNullParameter(dependencies, "dependencies");
        this.name = name;
        this.className = className;
        this.dependencies = dependencies;
    }

    /**
     * Bit 2 of the mask set means no dependencies.
     */
    public ComponentInitializer(String name, String className, List<String> dependencies, int mask) {
        this(name, className, (mask & 4) != 0 ? CollectionsKt.emptyList() : dependencies);
    }
}
