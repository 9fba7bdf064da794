/*
 * Sets up the SDK's shared services in a fixed order and publishes them through static holders, so
 * later start steps and these getters use the same instances. initialize stores the context,
 * builds the user configuration and a signature verifier, and loads the manifest config before
 * anything else; if loadConfig throws, none of the steps after it run. Storage is built with the
 * Moshi provider configured just before it. The storage and Moshi getters read the holders rather
 * than fields. The server config manager and the crash sender are built on first request and then
 * cached in fields.
 */
package ir.metrix.internal;

import android.content.Context;

import app.component.ComponentHolder;
import app.core.InternalComponent;
import app.facade.JsonAdapterConfigurator;
import app.facade.ManifestConfigHolder;
import app.facade.ManifestConfigLoader;
import app.facade.MetrixCoreProvider;
import app.facade.SignatureVerifier;
import app.facade.SignatureVerifierHolder;
import app.facade.UserConfigHolder;
import app.facade.UserConfiguration;
import app.network.NetworkCourierHolder;
import app.runtime.ComponentRegistry;
import app.runtime.CrashReporter;
import app.runtime.LifecycleQueuesHolder;
import app.runtime.LifecycleTaskQueues;
import app.runtime.MetrixStorage;
import app.runtime.MoshiHolder;
import app.runtime.MoshiProvider;
import app.runtime.ServerConfigManager;
import app.runtime.StorageHolder;
import app.utils.ApplicationInfoHelper;
import app.utils.ManifestReader;
import sentry.SentryReporter;

/**
 * First start step: loads the manifest config (a missing or blank appId or an invalid signature
 * stops the start here), sets up Moshi, storage and the task queues, installs the crash reporter
 * and registers the internal component. The server config manager and the crash reporter's sender
 * need the network courier, so they are built on first use.
 */
public final class InternalInitializer implements InternalComponent {
    /**
     * Set by initialize; until then getContext returns null.
     */
    private Context context;
    private ApplicationInfoHelper applicationInfoHelper;
    /**
     * Null until the first getServerConfigManager call, then reused for every later call.
     */
    private ServerConfigManager serverConfigManager;
    /**
     * Built by getSentryReporter; building it also builds the server config manager if that does
     * not exist yet.
     */
    private SentryReporter sentryReporter;

    @Override
    public void initialize(Context context) throws MetrixException {
        this.context = context;
        UserConfiguration userConfiguration = new UserConfiguration();
        UserConfigHolder.userConfiguration = userConfiguration;
        // A verifier already in the holder is kept rather than replaced, so the loader below uses
        // that one.
        if (SignatureVerifierHolder.signatureVerifier == null) {
            SignatureVerifierHolder.signatureVerifier = new SignatureVerifier();
        }
        ManifestConfigHolder.config = new ManifestConfigLoader(new ManifestReader(context), userConfiguration, SignatureVerifierHolder.signatureVerifier);
        // The loader sits in the holder before this call. If the call throws, the holder still
        // points at it and no later step of initialize runs.
        ManifestConfigHolder.config.loadConfig();
        MoshiProvider moshiProvider = new MoshiProvider();
        moshiProvider.configure(JsonAdapterConfigurator.instance);
        MoshiHolder.moshi = moshiProvider;
        // Comes after configure, so storage receives a provider that is already configured.
        StorageHolder.storage = new MetrixStorage(context, moshiProvider);
        LifecycleQueuesHolder.queues = new LifecycleTaskQueues();
        applicationInfoHelper = new ApplicationInfoHelper(context, userConfiguration);
        // Published, and registered on the next line, before the crash reporter is installed.
        ComponentHolder.metrixInternalComponent = this;
        ComponentRegistry.instance.registerComponent("Internal", InternalComponent.class, this);
        // Installed last, once storage, queues and the component are all in place.
        CrashReporter.instance.install();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public MetrixStorage getMetrixStorage() {
        return StorageHolder.storage;
    }

    @Override
    public MoshiProvider getMoshiProvider() {
        return MoshiHolder.moshi;
    }

    @Override
    public ApplicationInfoHelper getApplicationInfoHelper() {
        return applicationInfoHelper;
    }

    @Override
    public ServerConfigManager getServerConfigManager() {
        if (serverConfigManager == null) {
            // The courier is built with the deeplink resolver when nothing built it yet.
            if (NetworkCourierHolder.networkCourier == null) {
                // Called only for what it does; its result is thrown away, and the next line reads
                // the courier holder again.
                MetrixCoreProvider.instance.getMetrixCore();
            }
            // Depends on initialize having filled the queue and storage holders.
            serverConfigManager = new ServerConfigManager(LifecycleQueuesHolder.queues, NetworkCourierHolder.networkCourier, StorageHolder.storage);
        }
        return serverConfigManager;
    }

    @Override
    public SentryReporter getSentryReporter() {
        if (sentryReporter == null) {
            // Java evaluates arguments left to right, so getServerConfigManager runs before the
            // courier holder is read and fills it first if it was empty.
            sentryReporter = new SentryReporter(context, getServerConfigManager(), applicationInfoHelper, NetworkCourierHolder.networkCourier);
        }
        return sentryReporter;
    }
}
