/*
 * Emits the submit signal on the view model's general action flow, without any partial-scan check.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class SubmitBarcodesCoroutine(
    private val viewModel: FindAndPickUseCaseViewModel
) {
    suspend operator fun invoke() {
        viewModel.actions.emit(BarcodeSubmit)
    }
}
