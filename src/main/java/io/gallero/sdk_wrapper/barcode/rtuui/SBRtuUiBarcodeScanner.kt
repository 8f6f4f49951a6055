/*
 * One ready-to-use barcode scanner session built from wrapper JSON, handing the request code
 * 280302 to SBRtuUiBase. When a wrapper mapping callback is given and the use case is single or
 * multiple scanning, it installs a mapper and a shared static callback that stores each item's
 * result and error callbacks by UUID and sends the item's JSON to the wrapper. Answers come back
 * through SBRtuUi.onBarcodeItemMapper. On success it drops pending mappings and the static
 * callback and reports the result JSON, with barcode images included according to the
 * configuration as first given.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import androidx.annotation.Keep

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.helpers.BarcodeItemMapperCallback
import io.gallero.sdk_wrapper.barcode.helpers.SBRtuBarcodeScannerBarcodeItemMapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase

import org.json.JSONObject

internal class SBRtuUiBarcodeScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: BarcodeScannerActivity.ResultContract,
    private val wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null,
) : SBRtuUiBase<BarcodeScannerScreenConfiguration, BarcodeScannerUiResult>(
    wrapperConfiguration,
    resultDelegate,
    resultContract,
    280302, // request code
) {

    /**
     * Property initializers run in order, so configuration exists before returnBarcodeImage reads
     * it, and both run before the init block forces images on.
     */
    override val configuration: BarcodeScannerScreenConfiguration =
        BarcodeScannerScreenConfiguration(wrapperConfiguration)

    /**
     * One pair per item UUID; a second request for the same UUID overwrites the first pair.
     */
    var barcodeMappingResults:
            MutableMap<String, Pair<BarcodeMappingResultCallback, BarcodeMappingErrorCallback>> =
        mutableMapOf()

    // Captured before the configuration forces barcode images on; the result JSON follows the original setting
    private val returnBarcodeImage = configuration.scannerConfiguration.returnBarcodeImage

    init {
        // The callback lives in the companion and is shared across instances, so it is reset here;
        // otherwise a scanner without a wrapper callback would keep a previous scanner's callback.
        mapBarcodeItemCallback = null
        configureBarcodeItemMapper()
    }

    private fun registerBarcodeItemMapper() {
        LoggerProvider.logger.i(SBWrapper.loggerTag, "BarcodeItemMapper callback is set")
        // The lambda captures this instance, so mapping requests reach the scanner that was
        // created last.
        mapBarcodeItemCallback = BarcodeItemMapperCallback { barcodeItem, resultCallback, errorCallback ->
            handleBarcodeItemMapping(this, barcodeItem, resultCallback, errorCallback)
        }
    }

    override fun handleSuccessResult(result: BarcodeScannerUiResult) {
        // Any mapping requests still unanswered are dropped along with their callbacks.
        barcodeMappingResults.clear()
        mapBarcodeItemCallback = null
        // Example: with returnBarcodeImage false in the JSON, the scan runs with images on but the
        // result JSON is built with false.
        SBResultDelegate.sendResultWithStatusOnMainThread(
            resultDelegate,
            result.toJson(ToJsonConfiguration(returnBarcodeImage))
        )
    }

    fun configureBarcodeItemMapper() {
        if (wrapperMapBarcodeItemCallback != null) {
            // Other use cases get no mapper, and the static callback stays null.
            when (configuration.useCase) {
                is SingleScanningMode -> {
                    registerBarcodeItemMapper()
                    (configuration.useCase as SingleScanningMode).barcodeInfoMapping.barcodeItemMapper =
                        SBRtuBarcodeScannerBarcodeItemMapper()
                }
                is MultipleScanningMode -> {
                    registerBarcodeItemMapper()
                    (configuration.useCase as MultipleScanningMode).barcodeInfoMapping.barcodeItemMapper =
                        SBRtuBarcodeScannerBarcodeItemMapper()
                }
                else -> {}
            }
        }
        // Runs whether or not mapping was set up.
        configuration.scannerConfiguration.returnBarcodeImage = true
    }

    companion object {
        @Keep
        var mapBarcodeItemCallback: BarcodeItemMapperCallback? = null

        @JvmStatic
        @Keep
        private fun handleBarcodeItemMapping(
            scanner: SBRtuUiBarcodeScanner,
            barcodeItem: BarcodeItem,
            resultCallback: BarcodeMappingResultCallback,
            errorCallback: BarcodeMappingErrorCallback
        ) {
            // The pair is stored before the wrapper is called, so an answer delivered during that
            // call already finds its entry.
            scanner.barcodeMappingResults[barcodeItem.uuid()] =
                Pair(resultCallback, errorCallback)
            // The item JSON is built with false, the same setting that carries returnBarcodeImage
            // for the full result.
            scanner.wrapperMapBarcodeItemCallback?.invoke(
                barcodeItem.toJson(
                    ToJsonConfiguration(false)
                )
            )
        }
    }
}
