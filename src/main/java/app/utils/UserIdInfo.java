package app.utils;

/**
 * The user id the SDK knows the user by.
 */
public final class UserIdInfo {
    private final String id;

    public UserIdInfo(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }
}
