/*
 * Emits a BarcodeArClicked action wrapping the given barcode item on the view model's actions
 * stream.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem

private suspend fun MultipleScanningUseCaseViewModel.emitArBarcodeClick(item: BarcodeItem) {
    actions.emit(BarcodeArClicked(item))
}
