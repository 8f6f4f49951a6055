/*
 * Submits the scanned barcodes, unless the partial-scan dialog is enabled and some item has fewer
 * counts than expected. In that case the partial dialog is shown and nothing is emitted.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class SubmitWhenCompleteCoroutine(
    private val viewModel: FindAndPickUseCaseViewModel
) {
    suspend operator fun invoke() {
        // If any barcodes are missing, show partial scanned alert
        if (viewModel.useCase.partialScannedAlertDialogEnabled) {
            // For example, a count of 2 of 3 expected triggers the dialog, while 3 of 3 or 4 of 3
            // does not.
            if (viewModel.barcodes.value.any { it.count < it.expectedCount }) {
                viewModel._dialog.value = FindAndPickUseCaseViewModel.FindAndPickDialogPartial
                return
            }
        }

        viewModel.actions.emit(BarcodeSubmit)
    }
}
