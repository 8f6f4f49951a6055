/*
 * Emits BarcodeSubmit when barcodes.value holds any entries; with an empty collection it calls
 * forceClose instead.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal suspend fun submitBarcodesOrCloseCoroutine(receiver: MultipleScanningUseCaseViewModel) {
    if (receiver.barcodes.value.isNotEmpty()) {
        receiver.actions.emit(BarcodeSubmit)
    } else {
        receiver.forceClose()
    }
}
