/*
 * Publishes one barcode action on the multiple-scanning view model's barcodeActions stream.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal suspend fun emitBarcodeAction(
    receiver: MultipleScanningUseCaseViewModel,
    action: BarcodeAction,
) {
    receiver.barcodeActions.emit(action)
}
