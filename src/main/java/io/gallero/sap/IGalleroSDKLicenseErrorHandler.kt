package io.gallero.sap

import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus

/**
 * The app's callback for licence errors, set with the initializer's licenseErrorHandler().
 */
fun interface IGalleroSDKLicenseErrorHandler {
    fun handleLicenseStatusError(status: LicenseStatus, feature: Feature, errorMessage: String)
}
