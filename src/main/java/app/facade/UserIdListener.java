/*
 * Callback that receives the new user id after it changes.
 */
package app.facade;

public interface UserIdListener {
    void onUserIdChanged(String userId);
}
