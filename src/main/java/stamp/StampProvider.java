package stamp;

/**
 * Parent of all stamp providers that will provide key-value pairs.
 */
public abstract class StampProvider {
    public static final Companion companion = new Companion();

    /**
     * Identifies which stamp this provider fills; see StampType for the names.
     */
    public abstract StampType getStampType();

    /**
     * Writes this stamp's value to the writer.
     */
    public abstract void toJson(com.squareup.moshi.Moshi moshi, com.squareup.moshi.JsonWriter writer) throws java.io.IOException;

    public static final class Companion {
    }
}
