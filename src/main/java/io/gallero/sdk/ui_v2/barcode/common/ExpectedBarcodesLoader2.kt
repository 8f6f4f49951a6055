/*
 * Registers each expected barcode of the view model's use case concurrently, launching one
 * coroutine per barcode in the view model's scope.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class ExpectedBarcodesLoader2(private val viewModel: FindAndPickUseCaseViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until every registration finishes; an empty list returns at once.
        viewModel.useCase.expectedBarcodes
            .map { expectedBarcode ->
                viewModel.viewModelScope.launch {
                    registerExpectedBarcode(viewModel, expectedBarcode)
                }
            }
            .joinAll()
    }
}
