package app.runtime;

import kotlin.jvm.internal.markers.KMutableList;

import java.util.List;

/**
 * A List that can be emptied back to its starting state through reset().
 */
public interface ResettableList<T> extends List<T>, KMutableList {
    void reset();

    /**
     * Writes the list back to storage, for when one of its elements was changed in place.
     */
    void save();
}
