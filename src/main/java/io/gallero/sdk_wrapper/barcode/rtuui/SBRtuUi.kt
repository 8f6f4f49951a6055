/*
 * Keeps at most one active scanner session and routes events to it. startBarcodeScanner builds an
 * SBRtuUiBarcodeScanner, launches its activity and then stores it. onActivityResult passes a
 * result carrying that scanner's request code to it and clears the slot. onBarcodeItemMapper
 * answers a pending mapping request by UUID, and forceCloseBarcodeScanner closes the activity,
 * clears the slot and reports success.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.app.Activity
import android.content.Intent

import androidx.annotation.Keep

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

@Keep
internal object SBRtuUi {

    /**
     * A single slot: starting a new scanner overwrites it, so an earlier session no longer
     * receives activity results or mapping answers.
     */
    private var activeScanner: SBRtuUiBarcodeScanner? = null

    @Keep
    fun startBarcodeScanner(
        activity: Activity, licenseInfo: LicenseInfo,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        resultContract: BarcodeScannerActivity.ResultContract,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null,
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        createAndStartScanner(
            configurationAsJSON,
            resultDelegate,
            resultContract,
            wrapperMapBarcodeItemCallback,
            activity
        )
    }

    private fun createAndStartScanner(
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        resultContract: BarcodeScannerActivity.ResultContract,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)?,
        activity: Activity
    ) = SBRtuUiBarcodeScanner(
        configurationAsJSON, resultDelegate,
        resultContract, wrapperMapBarcodeItemCallback
    ).let {
        // The scanner is stored only after the start call returns, so an exception from that call
        // leaves the previous value in place.
        it.createIntentAndStartActivity(activity)
        activeScanner = it
    }

    @Keep
    fun forceCloseBarcodeScanner(
        activity: Activity,
        licenseInfo: LicenseInfo,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate) {
        forceCloseScannerAndReset(activity, resultDelegate)
    }

    @Keep
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = activeScanner.let {
        // A result with another request code, or one arriving when no scanner is active, is left
        // for the caller: for example, 280302 matches the barcode scanner and anything else
        // returns false.
        if (it == null || requestCode != it.requestCode) return@let false
        activeScanner?.handleActivityResult(resultCode, data)
        activeScanner = null
        true
    }

    @Keep
    fun onBarcodeItemMapper(barcodeItemUUID: String, barcodeMappedDataAsJSON: JSONObject? = null) {
        // An unknown UUID or a missing scanner does nothing. Answered entries are not removed
        // here; the map is emptied only when the scanner handles a successful result.
        activeScanner?.barcodeMappingResults?.get(barcodeItemUUID)?.let {
            // Both a null JSON and JSON that fails to parse end in the error callback, after the
            // parse failure is logged.
            val barcodeMappedData: BarcodeMappedData? = if (barcodeMappedDataAsJSON != null)
                run {
                    try {
                        BarcodeMappedData(barcodeMappedDataAsJSON)
                    } catch (throwable: Throwable) {
                        LoggerProvider.logger.e(SBWrapper.loggerTag, throwable.message)
                        null
                    }
                } else null
            if (barcodeMappedData != null) {
                it.first.onResult(barcodeMappedData)
            } else {
                it.second.onError()
            }
        }
    }

    private fun forceCloseScannerAndReset(activity: Activity, resultDelegate: SBResultDelegate) {
        BarcodeScannerActivity.forceClose(activity, false)
        // With the slot cleared, a later activity result for this scanner returns false.
        activeScanner = null
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    }
}
