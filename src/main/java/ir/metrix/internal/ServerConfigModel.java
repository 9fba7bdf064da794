package ir.metrix.internal;

import app.utils.TimeUtils;
import app.utils.Timestamp;

/**
 * The SDK config the backend serves (JSON names are the field names; the interval is in
 * milliseconds through DateAdapter). Fields missing from the JSON keep the defaults set here.
 */
public final class ServerConfigModel {
    private Timestamp configUpdateInterval = TimeUtils.hours(3L);
    /**
     * Where crash reports go; null (no reports sent) until the backend gives one.
     */
    private String sentryDsn;
    private SessionConfig sessionConfig = new SessionConfig();

    public ServerConfigModel() {
    }

    public ServerConfigModel(Timestamp configUpdateInterval, String sentryDsn, SessionConfig sessionConfig) {
        this.configUpdateInterval = configUpdateInterval;
        this.sentryDsn = sentryDsn;
        this.sessionConfig = sessionConfig;
    }

    public final Timestamp getConfigUpdateInterval() {
        return this.configUpdateInterval;
    }

    public final String getSentryDsn() {
        return this.sentryDsn;
    }

    public final SessionConfig getSessionConfig() {
        return this.sessionConfig;
    }

    @Override
    public String toString() {
        return "ServerConfigModel(configUpdateInterval=" + this.configUpdateInterval + ", sentryDsn=" + this.sentryDsn + ", sessionConfig=" + this.sessionConfig + ')';
    }

    /**
     * Session settings: the pause after which a session ends, in milliseconds (30 s by default).
     */
    public static final class SessionConfig {
        private long sessionEndDelay = 30000L;

        public SessionConfig() {
        }

        public SessionConfig(long sessionEndDelay) {
            this.sessionEndDelay = sessionEndDelay;
        }

        public final long getSessionEndDelay() {
            return this.sessionEndDelay;
        }

        @Override
        public String toString() {
            return "SessionConfig(sessionEndDelay=" + this.sessionEndDelay + ')';
        }
    }
}
