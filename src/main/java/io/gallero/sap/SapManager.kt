/*
 * Wraps the native licensing library: install hands it the license bytes and registers the error
 * handler, and the check methods combine the license status with a per-feature flag from native
 * code. checkLicenseStatus reports a failed check to errorHandler, while
 * checkLicenseStatusSilently computes the same result without any callback. The handler held here
 * and the one registered natively change together only through install or setLicenseErrorHandler.
 */
package io.gallero.sap

import android.content.Context
import android.text.TextUtils
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.licensing.LicenseStatus
import java.nio.charset.Charset

class SapManager {

    @JvmField
    var errorHandler: SDKLicenseErrorHandler = object : SDKLicenseErrorHandler {
        override fun handle(status: LicenseStatus, feature: Feature, errorMessage: String) {}
    }

    fun checkLicenseStatus(feature: Feature): Boolean {

        val licenseInfo = getLicenseInfo()
        // A feature passes only when the status is OKAY or TRIAL and the native flag is set; with
        // status OKAY but the feature disabled, the handler still fires and receives OKAY as the
        // status.
        val valid = licenseInfo.isValid && enabled(feature)

        if (!valid) {
            val status = licenseInfo.status
            val message = licenseInfo.licenseStatusMessage
            errorHandler.handle(status, feature, message)
        }

        return valid
    }

    fun checkLicenseStatusSilently(feature: Feature): Boolean {
        return getLicenseInfo().isValid && enabled(feature)
    }

    fun install(context: Context?, licenseStr: String) {
        // add a terminating zero byte "\u0000" before passing the license to the native side
        if (!TextUtils.isEmpty(licenseStr)) {
            // Encoding as ASCII turns any non-ASCII character into a replacement byte. An empty
            // license skips the native install, yet the handler below is still registered.
            install(context, (licenseStr + "\u0000").toByteArray(Charset.forName("ASCII")))
        }
        setLicenseFailureHandler(errorHandler)
    }

    fun isLicenseActive(): Boolean = active()

    external fun getLicenseInfo(): LicenseInfo

    private external fun install(context: Any?, licenseBinaryStr: ByteArray?)

    private external fun active(): Boolean

    private external fun enabled(feature: Feature): Boolean

    private external fun setLicenseFailureHandler(handler: SDKLicenseErrorHandler)

    fun setLicenseErrorHandler(licenseErrorHandler: SDKLicenseErrorHandler) {
        this.errorHandler = licenseErrorHandler
        setLicenseFailureHandler(errorHandler)
    }
}

val LicenseInfo.isValid: Boolean
    get() {
        return status == LicenseStatus.OKAY || status == LicenseStatus.TRIAL
    }
