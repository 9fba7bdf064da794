/*
 * Builds ids by drawing each character independently and uniformly from a 62-character alphabet
 * with one shared Random.
 */
package app.utils;

import java.util.Random;

/**
 * Generates random alphanumeric ids (event and session ids).
 */
public final class IdGenerator {
    public static final IdGenerator INSTANCE = new IdGenerator();
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final Random random = new Random();

    private IdGenerator() {
    }

    public final String generateId(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) gives an index from 0 to 61; the default length 16 yields 62^16 possible
            // ids, and length 0 yields an empty string.
            builder.append(CHARACTERS.charAt(this.random.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }

    /**
     * Mask bit 0 set: the length takes its default, 16.
     */
    public static String generateId$default(IdGenerator idGenerator, int length, int mask, Object obj) {
        if ((mask & 1) != 0) {
            length = 16;
        }
        return idGenerator.generateId(length);
    }
}
