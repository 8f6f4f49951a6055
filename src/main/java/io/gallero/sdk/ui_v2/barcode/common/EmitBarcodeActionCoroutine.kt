/*
 * Suspends until the given action is emitted to the view model's barcode action flow.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class EmitBarcodeActionCoroutine(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val action: BarcodeAction
) {
    suspend operator fun invoke() {
        viewModel.barcodeActions.emit(action)
    }
}
