/*
 * Turns one scanner result into barcode actions for the find-and-pick view model. It skips all
 * work when the AR overlay is on without auto selection, and drops barcodes whose UUID was already
 * seen in this result. It asks the view model for actions per barcode and plays one bleep if any
 * result. Then it emits each action in its own coroutine and waits for all of them.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeScannerResult
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class ProcessScannedBarcodesCoroutine(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val result: BarcodeScannerResult
) {
    suspend operator fun invoke() {
        if (viewModel.arOverlayEnabled && !viewModel.arOverlayAutoSelectionEnabled) {
            return
        }

        val list = result.barcodes

        // Bail early if there are no barcodes to be processed
        if (list.isEmpty()) {
            return
        }

        // Dedup
        val uniquelyTitledBarcodes = hashSetOf<Any>()
        // HashSet.add returns false for a key already present, so only the first barcode per UUID
        // is kept; for example, UUIDs a, b, a keep the first two.
        val dedupedList = list.filter {
            uniquelyTitledBarcodes.add(viewModel.getUuid(it))
        }

        // Process barcodes
        val actions = dedupedList
            .flatMap { viewModel.processBarcodeItem(it) }
            .filterNotNull()

        // Beep
        if (actions.isNotEmpty()) {
            viewModel.playBleepSound()
        }

        // Emit actions
        actions.map { action ->
            viewModel.viewModelScope.launch {
                EmitBarcodeActionCoroutine(viewModel, action).invoke()
            }
        }.joinAll()
    }
}
