package app.listener;

/**
 * Told the id of the current session, at once when one exists and again on each new session.
 */
public interface SessionIdListener {
    void onSessionIdChanged(String sessionId);
}
