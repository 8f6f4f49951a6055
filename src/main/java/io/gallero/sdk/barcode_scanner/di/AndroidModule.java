/*
 * Supplies Android framework objects for injection, all obtained from the one Application passed
 * in: the context and application providers return it directly, and the others ask it for assets,
 * resources, the package manager, default shared preferences, or a system service.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.preference.PreferenceManager;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class AndroidModule {
    private final Application application;

    public AndroidModule(Application application) {
        this.application = application;
    }

    /**
     * Returns the Application itself, so any injected Context has application scope and is never
     * an activity.
     */
    public Context providesContext() {
        return this.application;
    }

    public Application providesApplication() {
        return application;
    }

    public AssetManager providesAssetManager() {
        return application.getAssets();
    }

    public DownloadManager providesDownloadManager() {
        return (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public SharedPreferences providesSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    public PackageManager providesPackageManager() {
        return application.getPackageManager();
    }

    public Resources providesResources() {
        return application.getResources();
    }

    public ActivityManager providesActivityManager() {
        final ActivityManager amgr =
                (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService can return null; this check turns that case into an
        // UnsupportedOperationException at provision time.
        if (amgr == null) {
            throw new UnsupportedOperationException("Could not retrieve ActivityManager");
        }
        return amgr;
    }
}
