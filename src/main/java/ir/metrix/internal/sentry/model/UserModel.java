package ir.metrix.internal.sentry.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The user in a crash report: the user id, with optional user name and email.
 */
public final class UserModel {
    public final String id;
    public final String username;
    public final String email;

    public UserModel(String id, String username, String email) {
        this.id = id;
        this.username = username;
        this.email = email;
    }

    /**
     * Default-argument form; the defaulted arguments (username, email) default to null, as passed.
     */
    public UserModel(String id, String username, String email, int mask, DefaultConstructorMarker marker) {
        this(id, username, email);
    }
}
