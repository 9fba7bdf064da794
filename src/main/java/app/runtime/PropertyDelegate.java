/*
 * Contract for a value held behind plain get and set calls that can also serve as a Kotlin
 * property delegate through getValue and setValue. PropertyDelegateDefaults supplies those
 * delegate bodies by forwarding to get and set, ignoring which object and property are involved.
 * It also holds a reflective reader for public static fields and a string helper.
 */
package app.runtime;

import kotlin.reflect.KProperty;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public interface PropertyDelegate<T> {
    T get();

    T getValue(Object thisRef, KProperty<?> property);

    void set(T value);

    void setValue(Object thisRef, KProperty<?> property, T value);

    public final class PropertyDelegateDefaults {
        /**
         * property must be non-null, but neither it nor the receiver affects the result, so the
         * same stored value is returned for every property this delegate backs.
         */
        public static Object getValue(PropertyDelegate delegate, KProperty property) {
            Intrinsics.checkNotNullParameter(delegate, "this");
            Intrinsics.checkNotNullParameter(property, "property");
            return delegate.get();
        }

        public static void setValue(PropertyDelegate delegate, KProperty property, Object value) {
            Intrinsics.checkNotNullParameter(delegate, "this");
            Intrinsics.checkNotNullParameter(property, "property");
            delegate.set(value);
        }

        /**
         * unusedObject and unusedInt are ignored. getField finds only public fields, including
         * inherited ones, and get(null) works only because the field is static; an instance field
         * would throw instead.
         */
        public static Object getStaticField(String className, String fieldName, Object unusedObject, int unusedInt)
                throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
            Intrinsics.checkNotNullParameter(className, "className");
            Intrinsics.checkNotNullParameter(fieldName, "fieldName");
            Class<?> cls = Class.forName(className);
            Intrinsics.checkNotNullExpressionValue(cls, "forName(className)");
            // Reads a public static field through reflection. Throws if the class or field cannot be
            // found.
            return cls.getField(fieldName).get(null);
        }

        public static final String stripNonAscii(String string) {
            Intrinsics.checkNotNullParameter(string, "string");
            return StringsKt.replace(string, "[^\\x00-\\x7F]", "", false);
        }
    }
}
