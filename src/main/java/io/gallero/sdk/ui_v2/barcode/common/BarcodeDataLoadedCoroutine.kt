/*
 * A suspending wrapper that passes a barcode data id to onBarcodeDataLoaded.
 */
package io.gallero.sdk.ui_v2.barcode.common

private suspend fun BaseBarcodeViewModel.barcodeDataLoadedCoroutine(barcodeDataId: String) {
    onBarcodeDataLoaded(barcodeDataId)
}
