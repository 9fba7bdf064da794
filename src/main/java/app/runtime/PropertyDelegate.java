package app.runtime;

import el.g_2;

import gl.l_2;

import zk.j_2;

/**
 * Getter and setter pair used for stored properties. The defaults ignore thisRef and the property
 * metadata.
 */
public interface PropertyDelegate<T> {
    T get();

    T getValue(Object thisRef, g_2<?> property);

    void set(T t);

    void setValue(Object thisRef, g_2<?> property, T value);

    public final class PropertyDelegateDefaults {
        public static Object getValue(PropertyDelegate delegate, g_2 property) {
            j_2.e(delegate, "this");
            j_2.e(property, "property");
            return delegate.get();
        }

        public static void setValue(PropertyDelegate delegate, g_2 property, Object obj) {
            j_2.e(delegate, "this");
            j_2.e(property, "property");
            delegate.set(obj);
        }

        public static Object getStaticField(String className, String fieldName, Object obj, int i)
                throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
            j_2.e(className, "className");
            j_2.e(fieldName, "fieldName");
            Class<?> cls = Class.forName(className);
            j_2.d(cls, "forName(className)");
            // Reads a public static field through reflection. obj and i are not used. Throws if
            // the class or field cannot be found.
            return cls.getField(fieldName).get(null);
        }

        public static final String stripNonAscii(String string) {
            j_2.e(string, "string");
            // Drops every character above 0x7F. For example "café" becomes "caf".
            return l_2.x(string, "[^\\x00-\\x7F]", "", false, 4, null);
        }
    }
}
