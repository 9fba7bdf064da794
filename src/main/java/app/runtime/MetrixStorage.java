/*
 * Scalar delegates wrap SharedPreferences getters with a fixed default and write through
 * edit().apply(). Object delegates, StoredList and StoredMap go through readJson and writeJson,
 * which turn a missing or unreadable entry into null and a null value into removal of the key.
 * Lists and maps load their content once per instance on first access and rewrite the whole JSON
 * value after each change, so several instances for one key each keep their own copy.
 */
package app.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Persisted values in the SharedPreferences file "metrix_storage". Each getter returns a
 * PropertyDelegate whose get and set read and write the file at once; objects, lists and maps are
 * stored as JSON through the MoshiProvider, whose adapters are fetched at use time because
 * configure() replaces the Moshi.
 */
public final class MetrixStorage {
    /**
     * One SharedPreferences instance shared by every delegate, list and map this storage hands
     * out.
     */
    private final SharedPreferences preferences;
    private final MoshiProvider moshiProvider;

    public MetrixStorage(Context context, MoshiProvider moshiProvider) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(moshiProvider, "moshiProvider");
        this.preferences = context.getSharedPreferences("metrix_storage", Context.MODE_PRIVATE);
        this.moshiProvider = moshiProvider;
    }

    public final PropertyDelegate<Boolean> getBoolean(final String key, final boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return new StoredValue<Boolean>() {
            @Override
            public Boolean get() {
                return MetrixStorage.this.preferences.getBoolean(key, defaultValue);
            }

            @Override
            public void set(Boolean value) {
                // apply updates the in-memory preferences at once and saves to disk in the
                // background, so a following get already sees the new value.
                MetrixStorage.this.preferences.edit().putBoolean(key, value).apply();
            }
        };
    }

    public final PropertyDelegate<Integer> getInt(final String key, final int defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return new StoredValue<Integer>() {
            @Override
            public Integer get() {
                return MetrixStorage.this.preferences.getInt(key, defaultValue);
            }

            @Override
            public void set(Integer value) {
                MetrixStorage.this.preferences.edit().putInt(key, value).apply();
            }
        };
    }

    public final PropertyDelegate<String> storedString(final String key, final String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return new StoredValue<String>() {
            @Override
            public String get() {
                return MetrixStorage.this.preferences.getString(key, defaultValue);
            }

            @Override
            public void set(String value) {
                MetrixStorage.this.preferences.edit().putString(key, value).apply();
            }
        };
    }

    /**
     * An object stored as JSON; defaultValue while nothing (or nothing readable) is stored.
     */
    public final <T> PropertyDelegate<T> getObject(final String key, final T defaultValue, final Class<T> type) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(type, "type");
        return new StoredValue<T>() {
            @Override
            public T get() {
                T value = MetrixStorage.this.readJson(key, type);
                return value == null ? defaultValue : value;
            }

            @Override
            public void set(T value) {
                // Setting null removes the key, so the next get returns defaultValue again.
                MetrixStorage.this.writeJson(key, type, value);
            }
        };
    }

    public final <T> ResettableList<T> getList(String key, Class<T> type) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(type, "type");
        return new StoredList<>(key, type);
    }

    public final <T> ResettableMap<T> createMap(String key, Class<T> type) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(type, "type");
        return new StoredMap<>(key, type);
    }

    /**
     * The third argument is not used; the mask has nothing to default.
     */
    public static <T> ResettableList<T> getList$default(MetrixStorage storage, String key, Class<T> type, Object unused, int mask, Object obj) {
        return storage.getList(key, type);
    }

    /**
     * The third argument is not used; the mask has nothing to default.
     */
    public static <T> ResettableMap<T> createMap$default(MetrixStorage storage, String key, Class<T> type, Object unused, int mask, Object obj) {
        return storage.createMap(key, type);
    }

    /**
     * Returns null both when the key is absent and when the stored text cannot be parsed, so
     * callers can't tell the two apart; the unchecked T is whatever the adapter for type produces.
     */
    private <T> T readJson(String key, java.lang.reflect.Type type) {
        String json = this.preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JsonAdapter<T> adapter = this.moshiProvider.getAdapterForType(type);
            return adapter.fromJson(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null value removes the key instead of storing a JSON null, so absent and null read back
     * the same through readJson.
     */
    private <T> void writeJson(String key, java.lang.reflect.Type type, T value) {
        if (value == null) {
            this.preferences.edit().remove(key).apply();
            return;
        }
        JsonAdapter<T> adapter = this.moshiProvider.getAdapterForType(type);
        this.preferences.edit().putString(key, adapter.toJson(value)).apply();
    }

    /**
     * Base of the delegates: getValue and setValue go through get and set.
     */
    private abstract static class StoredValue<T> implements PropertyDelegate<T> {
        @Override
        @SuppressWarnings("unchecked")
        public T getValue(Object thisRef, KProperty<?> property) {
            return (T) PropertyDelegate.PropertyDelegateDefaults.getValue(this, property);
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, T value) {
            PropertyDelegate.PropertyDelegateDefaults.setValue(this, property, value);
        }
    }

    /**
     * A list stored as a JSON array, read on first use. Adding, setting and removing elements write
     * it back; save() writes it back after an element itself was changed; reset() empties it.
     */
    private final class StoredList<T> extends AbstractList<T> implements ResettableList<T> {
        private final String key;
        private final java.lang.reflect.Type listType;
        /**
         * Cached copy of the stored list; null until the first access loads it, after which writes
         * made through another instance with the same key are not seen here.
         */
        private List<T> items;

        StoredList(String key, Class<T> type) {
            this.key = key;
            // Parameterized List<type> so Moshi builds an adapter for the element class, e.g.
            // List<String> for String.class.
            this.listType = Types.newParameterizedType(List.class, type);
        }

        private List<T> items() {
            if (this.items == null) {
                List<T> stored = readJson(this.key, this.listType);
                // Copied into an ArrayList so the list can be changed in place whatever list type
                // the adapter returned; a missing or unreadable value starts an empty list.
                this.items = stored == null ? new ArrayList<>() : new ArrayList<>(stored);
            }
            return this.items;
        }

        @Override
        public T get(int index) {
            return items().get(index);
        }

        @Override
        public int size() {
            return items().size();
        }

        @Override
        public T set(int index, T element) {
            // Replacing an element is not a structural change, so modCount stays as it is and open
            // iterators keep working; the whole list is still rewritten.
            T previous = items().set(index, element);
            save();
            return previous;
        }

        @Override
        public void add(int index, T element) {
            items().add(index, element);
            // Bumping modCount lets AbstractList's iterators fail fast with
            // ConcurrentModificationException when the list grows or shrinks during iteration.
            this.modCount++;
            save();
        }

        @Override
        public T remove(int index) {
            T removed = items().remove(index);
            this.modCount++;
            save();
            return removed;
        }

        @Override
        public void save() {
            // Writes the full list each time, so the cost grows with its size; an empty list is
            // stored as an empty JSON array rather than removed.
            writeJson(this.key, this.listType, items());
        }

        @Override
        public void reset() {
            // Clearing the cache and saving replaces the stored value with an empty array, e.g.
            // three stored events become [].
            items().clear();
            this.modCount++;
            save();
        }
    }

    /**
     * A String-keyed map stored as a JSON object, read on first use; put, remove and clear write it
     * back.
     */
    private final class StoredMap<T> extends AbstractMap<String, T> implements ResettableMap<T> {
        private final String key;
        private final java.lang.reflect.Type mapType;
        /**
         * Cached, insertion-ordered copy of the stored object, loaded lazily like StoredList's
         * items.
         */
        private Map<String, T> entries;

        StoredMap(String key, Class<T> type) {
            this.key = key;
            this.mapType = Types.newParameterizedType(Map.class, String.class, type);
        }

        private Map<String, T> entries() {
            if (this.entries == null) {
                Map<String, T> stored = readJson(this.key, this.mapType);
                // LinkedHashMap keeps the key order read from JSON, which is the order save writes
                // back.
                this.entries = stored == null ? new LinkedHashMap<>() : new LinkedHashMap<>(stored);
            }
            return this.entries;
        }

        private void save() {
            writeJson(this.key, this.mapType, entries());
        }

        @Override
        public T get(Object key) {
            return entries().get(key);
        }

        @Override
        public T put(String key, T value) {
            // Every put rewrites the whole JSON object, even when the value equals the previous
            // one.
            T previous = entries().put(key, value);
            save();
            return previous;
        }

        @Override
        public T remove(Object key) {
            T removed = entries().remove(key);
            save();
            return removed;
        }

        @Override
        public void clear() {
            entries().clear();
            save();
        }

        /**
         * Read-only view: changes go through put, remove and clear, which persist.
         */
        @Override
        public Set<Entry<String, T>> entrySet() {
            // AbstractMap builds size, containsKey, keySet and values on this set, so removing
            // through keySet or values throws UnsupportedOperationException rather than bypassing
            // save.
            return Collections.unmodifiableSet(entries().entrySet());
        }
    }
}
