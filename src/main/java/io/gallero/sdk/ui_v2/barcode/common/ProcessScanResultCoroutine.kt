/*
 * Converts one scanner result into emitted barcode actions by selecting items per scanning mode,
 * mapping each item to actions, and bleeping once if any actions arise.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal suspend fun processScanResultCoroutine(
    receiver: MultipleScanningUseCaseViewModel,
    result: BarcodeScannerResult,
) {
    // With the AR overlay on and auto-selection off, nothing is processed, emitted or played.
    if (!receiver.arOverlayEnabled || receiver.arOverlayAutoSelectionEnabled) {
        val barcodeItems = when (receiver.useCase.mode) {
            // UNIQUE keeps the first item per unique UUID, so three reads of one code give one
            // item.
            MultipleBarcodesScanningMode.UNIQUE -> result.barcodes.distinctBy {
                receiver.getUniqueBarcodeUUID(it)
            }

            MultipleBarcodesScanningMode.COUNTING -> result.barcodes
        }
        if (barcodeItems.isNotEmpty()) {
            val barcodeActions = barcodeItems
                .map { receiver.processBarcodeItem(it) }
                .flatten()
            // One bleep per scan result, however many actions it produced.
            if (barcodeActions.isNotEmpty()) {
                receiver.playBleepSound()
            }
            // Each action is emitted from its own viewModelScope coroutine, and joinAll suspends
            // this call until every one finishes.
            barcodeActions
                .map {
                    receiver.viewModelScope.launch {
                        emitBarcodeAction(receiver, it)
                    }
                }
                .joinAll()
        }
    }
}
