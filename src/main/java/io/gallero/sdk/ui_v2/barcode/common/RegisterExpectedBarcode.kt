/*
 * Emits a RegisterExpectedBarcode action carrying the given barcode on the find-and-pick
 * barcodeActions stream.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode

internal suspend fun registerExpectedBarcode(
    receiver: FindAndPickUseCaseViewModel,
    barcode: ExpectedBarcode,
) {
    receiver.barcodeActions.emit(BarcodeAction.RegisterExpectedBarcode(barcode))
}
