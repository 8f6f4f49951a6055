/*
 * Holds one process-wide SapManager and the application Context. initializeSapManager sets them,
 * and getInstance and getContext read them, throwing IllegalStateException until initialization
 * has run. The manager's license comes from the explicit argument or, failing that, from the
 * manifest meta-data, and is installed only when one is found. getInstance and
 * initializeSapManager are synchronized on the object, while getContext reads without the lock.
 */
package io.gallero.sdk.security

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.BaseBundle
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Only applicationContext is ever stored here, so the static field does not hold on to an
 * Activity.
 */
@SuppressLint("StaticFieldLeak")
object SapSingleton {
    private var sapManager: SapManager? = null
    private var appContext: Context? = null

    @JvmStatic
    @Synchronized
    fun getInstance(): SapManager {
        return sapManager
            ?: throw IllegalStateException(
                "Gallero SDK is not initialized. Please use GalleroSDKInitializer or" +
                        " BarcodeGalleroSDKInitializer for the first SDK initialization."
            )
    }

    /**
     * Returns a fresh SapManager on each call; with no license from either source, it is returned
     * without install being called.
     */
    private fun createSapManager(context: Context, license: String?): SapManager {
        val sapManager = SapManager()
        var license = license

        // An explicit license takes precedence. The manifest meta-data key GALLERO_SDK_LICENSE_KEY
        // is read only when none is passed.
        if (license == null) {
            var bundle: BaseBundle? = null
            // A NameNotFoundException leaves bundle null, which falls through to the no-license
            // path.
            try {
                bundle = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                ).metaData
            } catch (e: PackageManager.NameNotFoundException) {
                // not reporting here
            }
            if (bundle != null && bundle.containsKey("GALLERO_SDK_LICENSE_KEY"))
                license = bundle.getString("GALLERO_SDK_LICENSE_KEY")
        }

        val logger = LoggerProvider.getLogger()
        logger.d("Gallero licensing", "Application ID: " + context.packageName)
        // Logs only whether a license exists, never its value.
        logger.d("Gallero licensing", "License: " + if (license != null) "set" else "not set")

        if (null != license) {
            sapManager.install(context, license)
        }
        return sapManager
    }

    @JvmStatic
    @Synchronized
    fun initializeSapManager(context: Context, license: String?) {
        // Each call replaces any earlier manager instead of reusing it.
        sapManager = createSapManager(context.applicationContext, license)
        appContext = context.applicationContext
    }

    fun getContext(): Context {
        return appContext
            ?: throw IllegalStateException(
                "Gallero SDK is not initialized. Please use GalleroSDKInitializer or" +
                        " BarcodeGalleroSDKInitializer for the first SDK initialization."
            )
    }
}
