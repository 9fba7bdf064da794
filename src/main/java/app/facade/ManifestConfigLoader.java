/*
 * Reads app settings from manifest metadata and distributes them. The app id and server URL go to
 * static MetrixConfig fields; the tracker token, store name and device-id switch go to
 * UserConfiguration; the signature goes to SignatureVerifier. loadConfig has to run before any
 * attribution request, since requestAttribution throws without MetrixConfig.appId.
 */
package app.facade;

import android.util.Log;

import app.config.MetrixConfig;
import app.utils.ManifestReader;
import ir.metrix.MetrixManifestException;
import ir.metrix.internal.MetrixException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * This class is responsible for extracting Metrix configuration from Android manifest
 */
public final class ManifestConfigLoader {
    public final ManifestReader manifestReader;
    public final UserConfiguration userConfiguration;
    public final SignatureVerifier authentication;

    public ManifestConfigLoader(ManifestReader manifestReader, UserConfiguration userConfiguration, SignatureVerifier authentication) {
        Intrinsics.checkNotNullParameter(manifestReader, "manifestReader");
        Intrinsics.checkNotNullParameter(userConfiguration, "userConfiguration");
        Intrinsics.checkNotNullParameter(authentication, "authentication");
        this.manifestReader = manifestReader;
        this.userConfiguration = userConfiguration;
        this.authentication = authentication;
    }

    /**
     * Loads Metrix configuration from Android manifest.
     */
    public final void loadConfig() throws MetrixException {
        // The app id is the one required key. A missing value and a blank one (empty or whitespace
        // only) each log a warning and throw MetrixManifestException, before any field is set.
        String appId = ManifestReader.readString(manifestReader, "metrix_appId", null, 2, null);
        if (appId == null) {
            Log.w("Metrix", "Unable to find appId in application manifest");
            throw new MetrixManifestException("Unable to find appId in application manifest");
        }

        if (StringsKt.isBlank(appId)) {
            Log.w("Metrix", "Invalid appId provided in application manifest");
            throw new MetrixManifestException("Invalid appId provided in application manifest");
        }
        MetrixConfig.appId = appId;
        // Assigned whatever the reader returns, including null, unlike the optional keys below.
        MetrixConfig.serverUrl = ManifestReader.readOptionalString(manifestReader, "metrix_serverUrl", null, 2, null);

        String trackerToken = ManifestReader.readOptionalString(manifestReader, "metrix_trackerToken", null, 2, null);
        // Only a present value overrides the existing one, so UserConfiguration keeps its earlier
        // value, empty by default, when the key is absent.
        if (trackerToken != null) {
            userConfiguration.trackerToken = trackerToken;
        }

        String storeName = ManifestReader.readOptionalString(manifestReader, "metrix_storeName", null, 2, null);
        if (storeName != null) {
            userConfiguration.storeName = storeName;
        }

        String signature = ManifestReader.readOptionalString(manifestReader, "metrix_signature", null, 2, null);
        if (signature != null) {
            // Any exception from parseSignature propagates out of loadConfig after the app id,
            // server URL, tracker token and store name are already set.
            authentication.parseSignature(signature);
        }

        // Defaults to true when the key is absent, the same as the UserConfiguration default.
        boolean isDiCollectionEnabled = manifestReader.readBoolean("metrix_deviceId_collection_enabled", true);
        userConfiguration.deviceIdCollectionEnabled = isDiCollectionEnabled;
    }
}
