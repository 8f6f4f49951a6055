/*
 * Bridges license failures to the app: handle queues work on the main thread, where the optional
 * client callback receives the status first and then two error lines are logged under the
 * "GalleroSDK" tag. Because the work is posted, handle returns before any of it runs.
 */
package io.gallero.sdk

import android.os.Handler
import android.os.Looper
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.util.log.Logger

class SDKLicenseErrorHandlerImpl(private val handler: IGalleroSDKLicenseErrorHandler?,
                                 private val logger: Logger
) : SDKLicenseErrorHandler {

    /**
     * Bound to the main looper at construction, so an instance can be created on any thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun handle(status: LicenseStatus, feature: Feature, errorMessage: String) {
        mainHandler.post {
            logLicenseError(status, feature, errorMessage)
        }
    }

    private fun logLicenseError(status: LicenseStatus, feature: Feature, message: String) {

        handler?.handleLicenseStatusError(status, feature, message)
        val diagnosticInfo = "license status:${status.name} message:${message}"

        logger.e("GalleroSDK", diagnosticInfo)
        logger.e("GalleroSDK", "feature not available:${feature.name}")
    }
}
