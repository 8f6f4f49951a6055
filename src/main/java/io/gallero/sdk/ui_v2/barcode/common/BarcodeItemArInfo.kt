/*
 * Builds per-barcode AR drawing functions: each factory creates its overlay helper once for a
 * barcode and returns a composable lambda that the AR view calls with the barcode's outline path,
 * its formatted data and whether it is highlighted.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Path
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayFindAndPickConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayGeneralConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase

/** DefaultArView's info of one barcode: BarcodeOverlayItem's label and counter badge over the barcode's path. */
internal fun BarcodeItemArInfo(
    barcodeItem: BarcodeItem,
    overlay: ArOverlayGeneralConfiguration,
    useCase: BarcodeUseCase,
    barcodeItemInfoPosition: BarcodeItemInfoPosition,
    model: BaseBarcodeViewModel,
): @Composable (Path, BarcodeFormattedData, Boolean) -> Unit {
    // Created outside the returned lambda, so one BarcodeOverlayItem serves every call of that
    // lambda for this barcode.
    val item = BarcodeOverlayItem(overlay, useCase, barcodeItemInfoPosition, model)
    return { path, data, highlighted -> item.Render(path, barcodeItem, data, highlighted) }
}

/** FindAndPickArView's info of one barcode: FindAndPickArOverlayContent's badge over the barcode's path. */
internal fun FindAndPickBarcodeItemArInfo(
    barcodeItem: BarcodeItem,
    overlay: ArOverlayFindAndPickConfiguration,
    model: FindAndPickUseCaseViewModel,
): @Composable (Path, BarcodeFormattedData, Boolean) -> Unit {
    // Same pattern for find and pick: the content is built once and the barcode item is captured
    // for each call.
    val content = FindAndPickArOverlayContent(overlay, model)
    return { path, data, highlighted -> content(path, barcodeItem, data, highlighted) }
}
