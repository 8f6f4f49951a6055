/*
 * Tells the find-and-pick flow to expect a barcode by emitting a RegisterExpectedBarcode action
 * that wraps it, suspending until the emission completes.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode

internal class RegisterExpectedBarcodeCoroutine(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val barcode: ExpectedBarcode
) {
    suspend operator fun invoke() {
        viewModel.barcodeActions.emit(BarcodeAction.RegisterExpectedBarcode(barcode))
    }
}
