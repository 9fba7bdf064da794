package ir.metrix.internal;

/**
 * Wraps an uncaught exception raised inside the SDK when it is logged and reported.
 */
public final class MetrixUnhandledException extends RuntimeException {
    public MetrixUnhandledException(Throwable cause) {
        super(cause);
    }
}
