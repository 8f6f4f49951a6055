package io.gallero.sdk.ui_v2.barcode.configuration

import io.gallero.sdk.barcode.BarcodeItem

/**
 * Maps a scanned barcode to the data the screen shows for it. It answers through one of the two
 * callbacks, now or later.
 */
fun interface BarcodeItemMapper {
    fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback,
    )
}

/** Receives the data mapped for a barcode. */
fun interface BarcodeMappingResultCallback {
    fun onResult(data: BarcodeMappedData)
}

/** Told that mapping a barcode failed. */
fun interface BarcodeMappingErrorCallback {
    fun onError()
}
