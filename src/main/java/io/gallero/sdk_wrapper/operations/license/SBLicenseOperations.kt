package io.gallero.sdk_wrapper.operations.license

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

object SBLicenseOperations {

    private fun sendLicenseInfoResult(
        delegate: SBResultDelegate,
        info: LicenseInfo
    ){
        SBResultDelegate.sendResultOnMainThread(
            delegate,
            info.toJson()
        )
    }

    /**
     * Sends the given license info back as JSON on the main thread, from the calling thread.
     */
    fun getLicenseInfo(licenseInfo: LicenseInfo, resultDelegate: SBResultDelegate) =
        SBWrapper.runFunction(
            licenseInfo,
            resultDelegate
        ) {
            sendLicenseInfoResult(resultDelegate, licenseInfo)
        }

}
