package app.runtime;

import al.b_2;

import java.util.List;

/**
 * A List that can be emptied back to its starting state through reset().
 */
public interface ResettableList<T> extends List<T>, b_2 {
    void reset();
}
