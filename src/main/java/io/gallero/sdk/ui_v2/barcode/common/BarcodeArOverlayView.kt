package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.BarcodePolygonStyle
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayFindAndPickConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayGeneralConfiguration
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The AR overlay of the model's frame handler, until leftout BarcodeScannerContent.kt's DefaultArView is back:
 * its style (selected polygon when highlighted, else deselected) and BarcodeItemArInfo over each barcode.
 */
@Composable
internal fun BarcodeArOverlay(model: BaseBarcodeViewModel, overlay: ArOverlayGeneralConfiguration) {
    val density = LocalDensity.current
    val deselected = overlay.polygon.deselected
    val selected = overlay.polygon.selected
    val deselectedStroke = deselected.strokeColor.colorOrPalette()
    val selectedStroke = selected.strokeColor.colorOrPalette()
    val deselectedFill = deselected.fillColor.colorOrPalette()
    val selectedFill = selected.fillColor.colorOrPalette()
    BarcodeArOverlay(model, { BarcodeItemArInfo(it, overlay, model.configuration.useCase, overlay.barcodeItemInfoPosition, model) }) { defaultStyle, _ ->
        with(density) {
            defaultStyle.copy(
                overlay.polygon.visible, true, true, selected.cornerRadius.dp.toPx(), selected.strokeWidth.dp.toPx(),
                deselected.cornerRadius.dp.toPx(), deselected.strokeWidth.dp.toPx(), deselectedStroke, selectedStroke, deselectedFill, selectedFill, false,
            )
        }
    }
}

/** Find and pick's AR overlay, until FindAndPickArView is back: its style by each barcode's state and FindAndPickBarcodeItemArInfo. */
@Composable
internal fun FindAndPickArOverlay(model: FindAndPickUseCaseViewModel, overlay: ArOverlayFindAndPickConfiguration) {
    val density = LocalDensity.current
    val polygon = overlay.polygon
    val missed = polygon.rejected
    val partial = polygon.partiallyScanned
    val scanned = polygon.completed
    val missedStroke = missed.strokeColor.colorOrPalette()
    val partialStroke = partial.strokeColor.colorOrPalette()
    val scannedStroke = scanned.strokeColor.colorOrPalette()
    val missedFill = missed.fillColor.colorOrPalette()
    val partialFill = partial.fillColor.colorOrPalette()
    val scannedFill = scanned.fillColor.colorOrPalette()
    BarcodeArOverlay(model, { FindAndPickBarcodeItemArInfo(it, overlay, model) }) { defaultStyle, item ->
        val data = model.getFormattedData(item)
        val partially = data.count < data.expectedCount
        val loading = data.isLoading
        with(density) {
            defaultStyle.copy(
                polygon.visible, true, true,
                (if (partially) partial else scanned).cornerRadius.dp.toPx(), (if (partially) partial else scanned).strokeWidth.dp.toPx(),
                (if (loading) partial else missed).cornerRadius.dp.toPx(), (if (loading) partial else missed).strokeWidth.dp.toPx(),
                if (loading) partialStroke else missedStroke, if (partially) partialStroke else scannedStroke,
                if (loading) partialFill else missedFill, if (partially) partialFill else scannedFill, false,
            )
        }
    }
}

@Composable
private fun BarcodeArOverlay(
    model: BaseBarcodeViewModel,
    barcodeItemInfo: (BarcodeItem) -> @Composable (Path, BarcodeFormattedData, Boolean) -> Unit,
    barcodeStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
) {
    // a shared flow, not a state flow: a frame equal to the last one still reaches the overlay and refreshes its data
    val barcodes = remember { MutableSharedFlow<List<BarcodeItem>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST) }
    DisposableEffect(model.frameHandler) {
        val handler = BarcodeScannerFrameHandler.ResultHandler { result, _ ->
            if (result is Result.Success) barcodes.tryEmit(result.data.barcodes)
            false
        }
        model.frameHandler?.addResultHandler(handler)
        onDispose { model.frameHandler?.removeResultHandler(handler) }
    }
    GalleroBarcodesArOverlay(
        barcodePolygonsFlow = barcodes,
        shouldHighlightBarcodeItem = { model.shouldHighlight(it) },
        barcodeItemDataLoader = { model.getFormattedData(it) },
        barcodeItemInfo = barcodeItemInfo,
        barcodeStyle = barcodeStyle,
        onBarcodeClick = model::onArBarcodeItemClick,
    )
}
