package app.log;

/**
 * Holds the SDK's one Logger.
 */
public final class LoggerHolder {
    public static final Logger logger = new Logger();

    private LoggerHolder() {
    }
}
