/*
 * Declares a license-failure callback whose default handle implementation does nothing.
 */
package io.gallero.sap

import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus

interface SDKLicenseErrorHandler {
    fun handle(status: LicenseStatus, feature: Feature, errorMessage: String) {}
}
