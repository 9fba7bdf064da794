package app.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.runtime.ComponentRegistry;

/**
 * The start class: Android creates it at process start, before the app's own code runs (it is
 * declared in the SDK's manifest). It builds each component from its initializer's class name in
 * the registry's order; a failing step, such as a missing appId, is logged and leaves the SDK
 * unstarted.
 */
public final class InitializationProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        try {
            for (ComponentInitializer initializer : ComponentRegistry.instance.getInitializers()) {
                Component component = (Component) Class.forName(initializer.className).getConstructor().newInstance();
                component.initialize(getContext());
            }
            ComponentRegistry.instance.setInitialized(true);
        } catch (Exception e) {
            Log.e("Metrix", "Metrix initialization failed", e);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
