package app.runtime;

import al.a_2;

import java.util.Map;

/**
 * A Map keyed by String that has the same role as ResettableList.
 */
public interface ResettableMap<T> extends Map<String, T>, a_2 {
}
