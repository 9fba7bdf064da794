package ir.metrix;

import ir.metrix.internal.MetrixException;

/**
 * The SDK's settings in the application manifest are missing or invalid.
 */
public final class MetrixManifestException extends MetrixException {
    public MetrixManifestException(String message) {
        super(message);
    }
}
