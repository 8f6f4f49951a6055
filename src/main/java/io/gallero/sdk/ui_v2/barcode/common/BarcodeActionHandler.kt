/*
 * Turns BaseBarcodeViewModel members into function values: the highlight test, AR barcode clicks
 * and UI actions each forward straight to the model, and the default AR highlight is simply the
 * model's own shouldHighlight.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

private fun BaseBarcodeViewModel.shouldHighlightAction(): (BarcodeItem) -> Boolean = {
    defaultArViewShouldHighlight(this, it)
}

private fun BaseBarcodeViewModel.barcodeArClickAction(): (BarcodeItem) -> Unit = {
    onArBarcodeItemClick(it)
}

private fun BaseBarcodeViewModel.onActionHandler(): (UiAction) -> Unit = {
    onAction(it)
}

/** The default AR view's highlight: the model's own. */
internal fun defaultArViewShouldHighlight(model: BaseBarcodeViewModel, barcodeItem: BarcodeItem): Boolean =
    model.shouldHighlight(barcodeItem)
