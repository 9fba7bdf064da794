/*
 * Shared function that returns its Boolean input unchanged.
 */
package session;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BooleanIdentityMapper extends Lambda<Boolean> implements Function1<Boolean, Boolean> {
    public static final BooleanIdentityMapper INSTANCE = new BooleanIdentityMapper();

    public BooleanIdentityMapper() {
        super(1);
    }

    public final Boolean invoke(Boolean value) {
        // Unboxing means a null input throws NullPointerException.
        return Boolean.valueOf(value);
    }
}
