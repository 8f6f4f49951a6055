/*
 * Emits a BarcodeArClicked action carrying its fixed item on the view model's actions flow.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem

internal class ArClickedEmitter(
    private val viewModel: FindAndPickUseCaseViewModel,
    private val item: BarcodeItem,
) {
    suspend operator fun invoke() {
        viewModel.actions.emit(BarcodeArClicked(item))
    }
}
