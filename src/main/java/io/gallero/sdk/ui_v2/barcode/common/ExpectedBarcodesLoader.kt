package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads expected barcodes for the Find & Pick screen.
 *
 * Launches one coroutine per expected barcode in the view model's scope
 * and waits until all of them have finished.
 *
 * Responsibility: Load and register expected barcodes
 */
internal class ExpectedBarcodesLoader(
    private val viewModel: FindAndPickUseCaseViewModel
) {
    /**
     * Registrations run in viewModelScope, so they continue if the caller is cancelled while
     * joining; they end only with the view model.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val expectedBarcodes = viewModel.useCase.expectedBarcodes

        // Every job is launched before any join, so registrations run concurrently; an empty list
        // returns at once.
        expectedBarcodes.map { barcode ->
            viewModel.viewModelScope.launch {
                RegisterExpectedBarcodeCoroutine(viewModel, barcode)()
            }
        }.forEach { job ->
            job.join()
        }
    }
}
