// Stand-in for the host app and Android itself, played by Robolectric's application.
package standin;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.component.InitializationProvider;
import app.runtime.ThreadPools;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the host app and Android itself, played by Robolectric's application: declares the
 * app's manifest meta-data, starts the SDK's start class as Android does at process start, and
 * waits for the SDK's threads to settle.
 */
public final class Host {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Declares application meta-data as the app's manifest would: key, value, key, value…
     */
    public static void declare(Object... keyValues) {
        PackageInfo packageInfo = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        Bundle metaData = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value instanceof Boolean) {
                metaData.putBoolean((String) keyValues[i], (Boolean) value);
            } else {
                metaData.putString((String) keyValues[i], (String) value);
            }
        }
        packageInfo.applicationInfo.metaData = metaData;
        app().getApplicationInfo().metaData = metaData;
    }

    /**
     * Creates the SDK's start class as Android creates a manifest provider at process start.
     */
    public static void startSdk() {
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    /**
     * Lets the main looper and the SDK's computation and IO threads finish what they were given.
     */
    public static void settle() throws Exception {
        for (int round = 0; round < 4; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            ThreadPools.computationExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            ThreadPools.ioExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            ThreadPools.ioExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
