/*
 * Formats lines and writes them to android.util.Log with one fixed tag. Each level method passes
 * its priority to write, which adds the data pairs and the stack trace. For example, info("Event",
 * "Push token set", to("Token", "abc")) writes "[Event] Push token set  {Token=abc}" at INFO.
 * LogItem builds an error line step by step and writes it through the same method.
 */
package app.log;

import android.util.Log;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * The SDK's logger. Every line goes to android.util.Log under the tag "Metrix", written as
 * "[tag] message  {key=value, ...}", with the throwable's stack trace when there is one.
 */
public final class Logger {
    /**
     * Every line uses this Log tag; the tag argument appears only in brackets inside the message.
     */
    private static final String LOG_TAG = "Metrix";

    @SafeVarargs
    public final void trace(String tag, String message, Pair<String, ? extends Object>... data) {
        write(Log.VERBOSE, tag, message, null, data);
    }

    @SafeVarargs
    public final void debug(String tag, String message, Pair<String, ? extends Object>... data) {
        write(Log.DEBUG, tag, message, null, data);
    }

    @SafeVarargs
    public final void info(String tag, String message, Pair<String, ? extends Object>... data) {
        write(Log.INFO, tag, message, null, data);
    }

    @SafeVarargs
    public final void warn(String tag, String message, Pair<String, ? extends Object>... data) {
        write(Log.WARN, tag, message, null, data);
    }

    @SafeVarargs
    public final void warn(String tag, String message, Throwable throwable, Pair<String, ? extends Object>... data) {
        write(Log.WARN, tag, message, throwable, data);
    }

    @SafeVarargs
    public final void error(String tag, String message, Pair<String, ? extends Object>... data) {
        write(Log.ERROR, tag, message, null, data);
    }

    @SafeVarargs
    public final void error(String tag, String message, Throwable throwable, Pair<String, ? extends Object>... data) {
        write(Log.ERROR, tag, message, throwable, data);
    }

    /**
     * Starts an error line to be filled in with withError and withTag, then written by log().
     */
    public final LogItem getError() {
        // Each call returns a new item at ERROR level, so items do not share error or tags.
        return new LogItem(this, Log.ERROR);
    }

    private void write(int level, String tag, String message, Throwable throwable, Pair<String, ? extends Object>[] data) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        StringBuilder line = new StringBuilder("[").append(tag).append("] ").append(message);
        // Null or empty data adds no braces, so the line ends right after the message.
        if (data != null && data.length > 0) {
            line.append("  {");
            for (int i = 0; i < data.length; i++) {
                if (i > 0) {
                    line.append(", ");
                }
                // StringBuilder.append(Object) uses String.valueOf, so a null value prints as
                // "null".
                line.append(data[i].getFirst()).append('=').append(data[i].getSecond());
            }
            line.append('}');
        }
        if (throwable != null) {
            // The stack trace goes on following lines after a newline, below the formatted line.
            line.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(level, LOG_TAG, line.toString());
    }

    /**
     * One log line being built: its throwable and tags; the message is the throwable's.
     */
    public static final class LogItem {
        private final Logger logger;
        private final int level;
        private Throwable error;
        /**
         * Starts empty, so an item without withTag produces the tag text "" and the line begins
         * "[] ".
         */
        private String[] tags = new String[0];

        public LogItem(Logger logger, int level) {
            Intrinsics.checkNotNullParameter(logger, "logger");
            this.logger = logger;
            this.level = level;
        }

        public final LogItem withError(Throwable error) {
            Intrinsics.checkNotNullParameter(error, "error");
            this.error = error;
            return this;
        }

        public final LogItem withTag(String... tags) {
            Intrinsics.checkNotNullParameter(tags, "tags");
            // The given array replaces any earlier tags; they are not merged.
            this.tags = tags;
            return this;
        }

        public final void log() {
            // Without withError the message is "", so the line holds only the bracketed tags.
            String message = this.error == null ? null : this.error.getMessage();
            // Several tags are joined with ", " into one bracket, for example ["Event", "Queue"]
            // becomes "[Event, Queue]"; null data means no braces.
            this.logger.write(this.level, String.join(", ", this.tags), message == null ? "" : message, this.error, null);
        }
    }
}
