/*
 * Connects the UI's barcode mapping hook to the static callback slot on SBRtuUiBarcodeScanner,
 * which is read again on each request.
 */
package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiBarcodeScanner

/**
 *  BarcodeItemMapper that forwards mapping requests to the callback set on SBRtuUiBarcodeScanner
 */
class SBRtuBarcodeScannerBarcodeItemMapper: BarcodeItemMapper {
    override fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback
    ) {
        // If no callback is set, neither onResult nor onError is called, so the request gets no
        // answer.
        SBRtuUiBarcodeScanner.mapBarcodeItemCallback?.let { callback ->
            callback(item, onResult, onError)
        }
    }
}
