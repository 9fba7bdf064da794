/*
 * Shared function that returns the negation of its Boolean input.
 */
package session;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NotBooleanMapper extends Lambda<Boolean> implements Function1<Boolean, Boolean> {
    public static final NotBooleanMapper INSTANCE = new NotBooleanMapper();

    public NotBooleanMapper() {
        super(1);
    }

    public final Boolean invoke(Boolean value) {
        // Unboxing makes a null input throw NullPointerException.
        return !value;
    }
}
