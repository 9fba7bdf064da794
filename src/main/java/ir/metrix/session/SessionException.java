package ir.metrix.session;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * A failure in the session flow, carrying attributes for the error log.
 */
public final class SessionException extends Exception {
    public final Pair<String, ?>[] attributes;

    @SafeVarargs
    public SessionException(String message, Pair<String, ?>... attributes) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        this.attributes = attributes;
    }
}
