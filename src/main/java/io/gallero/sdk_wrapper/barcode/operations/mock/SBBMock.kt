package io.gallero.sdk_wrapper.barcode.operations.mock

import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.mock.SBMock
import org.json.JSONObject

/**
 * Mock part for Barcode
 * */
object SBBMock {

    /**
     * For testing purpose only. DO NOT RELY ON THIS METHOD in your real applications!
     * */
    @JvmStatic
    fun camera(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        // When no license info comes back, nothing else runs and this method sends nothing more to
        // the delegate.
        val licenseInfo =
            SBBWrapper.getLicenseInfoOrReject(resultDelegate)
                ?: return

        SBMock.camera(licenseInfo, argsAsJson, resultDelegate)
    }
}
