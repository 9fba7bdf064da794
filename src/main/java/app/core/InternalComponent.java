/*
 * Exposes the shared core to other components: context, storage, JSON, app info, server config and
 * the crash reporter. EventCourierProvider takes the storage, context and app info from it.
 */
package app.core;

import android.content.Context;

import app.component.Component;
import app.runtime.MetrixStorage;
import app.runtime.MoshiProvider;
import app.runtime.ServerConfigManager;
import app.utils.ApplicationInfoHelper;
import sentry.SentryReporter;

/**
 * The shared core every other component builds on.
 */
public interface InternalComponent extends Component {
    Context getContext();

    MetrixStorage getMetrixStorage();

    MoshiProvider getMoshiProvider();

    ApplicationInfoHelper getApplicationInfoHelper();

    ServerConfigManager getServerConfigManager();

    SentryReporter getSentryReporter();
}
