package io.gallero.sdk.ui_v2.barcode.common

/**
 * Handles submit or close actions.
 *
 * If barcodes are scanned, submits them. Otherwise, force closes the scanner.
 *
 * Responsibility: Submit barcodes or force close scanner
 */
internal class SubmitOrCloseAction(
    private val viewModel: FindAndPickUseCaseViewModel
) {
    suspend operator fun invoke() {
        // An empty barcode list force-closes the scanner instead of submitting an empty result.
        if (viewModel.barcodes.value.isNotEmpty()) {
            viewModel.actions.emit(BarcodeSubmit)
        } else {
            viewModel.forceClose()
        }
    }
}
