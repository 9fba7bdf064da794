/*
 * Mutable String-keyed map type carrying the Kotlin mutable-map marker, with no members beyond
 * those of Map.
 */
package app.runtime;

import kotlin.jvm.internal.markers.KMutableMap;

import java.util.Map;

public interface ResettableMap<T> extends Map<String, T>, KMutableMap {
}
