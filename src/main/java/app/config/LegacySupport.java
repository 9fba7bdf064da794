package app.config;

import kotlin.jvm.internal.Intrinsics;
import session.SessionIdProvider;

/**
 * Pairs the legacy data helper with the session id provider for the user id manager.
 */
public final class LegacySupport {
    public final LegacyUtils legacyUtils;
    public final SessionIdProvider sessionIdProvider;

    public LegacySupport(LegacyUtils legacyUtils, SessionIdProvider sessionIdProvider) {
        Intrinsics.checkNotNullParameter(legacyUtils, "legacyUtils");
        Intrinsics.checkNotNullParameter(sessionIdProvider, "sessionIdProvider");
        this.legacyUtils = legacyUtils;
        this.sessionIdProvider = sessionIdProvider;
    }
}
