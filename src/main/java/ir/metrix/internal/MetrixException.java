package ir.metrix.internal;

/**
 * A checked failure of the SDK, such as a bad configuration or a missing component.
 */
public class MetrixException extends Exception {
    public MetrixException(String message) {
        super(message);
    }
}
