package app.listener;

/**
 * Told the number of the current session, at once when one exists and again on each new session.
 */
public interface SessionNumberListener {
    void onSessionNumberChanged(int sessionNumber);
}
