/*
 * Barcode entry points of the ready-to-use UI that forward to SBRtuUi. Starting and force-closing
 * first look up license info and stop when none is returned; starting also supplies
 * BarcodeScannerActivity.ResultContract as the contract for the scanner activity. Mapping answers
 * and activity results pass straight through without a license check.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.app.Activity
import android.content.Intent

import androidx.annotation.Keep

import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

import org.json.JSONObject

@Keep
internal object SBBRtuUi {

    @Keep
    @JvmStatic
    fun startBarcodeScanner(
        activity: Activity, configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null,
    ) {
        // The optional wrapper callback receives barcode item JSON whenever the scanner asks for
        // an item to be mapped.
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBRtuUi.startBarcodeScanner(
            activity, licenseInfo,
            configurationAsJSON, resultDelegate,
            BarcodeScannerActivity.ResultContract(),
            wrapperMapBarcodeItemCallback
        )
    }

    @Keep
    @JvmStatic
    fun forceCloseBarcodeScanner(activity: Activity, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBRtuUi.forceCloseBarcodeScanner(activity, licenseInfo, resultDelegate)
    }

    @Keep
    @JvmStatic
    fun onBarcodeItemMapper(
        barcodeItemUUID: String,
        barcodeMappedDataAsJSON: JSONObject? = null
    ) = SBRtuUi.onBarcodeItemMapper(barcodeItemUUID, barcodeMappedDataAsJSON)

    /**
     * Returns whether the result belonged to the active scanner.
     */
    @Keep
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = SBRtuUi.onActivityResult(requestCode, resultCode, data)
}
