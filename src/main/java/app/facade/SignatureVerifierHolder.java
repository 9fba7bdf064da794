/*
 * Static slot for a shared SignatureVerifier; nothing here assigns it.
 */
package app.facade;

public final class SignatureVerifierHolder {
    public static final SignatureVerifierHolder INSTANCE = new SignatureVerifierHolder();
    public static SignatureVerifier signatureVerifier;
}
