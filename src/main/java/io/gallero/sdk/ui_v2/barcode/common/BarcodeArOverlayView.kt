package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeView
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewPlaceholder
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayGeneralConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.PolygonStyle
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayFindAndPickConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode

/**
 * The AR overlay of the model's frame handler: the barcodes of each frame, polygons styled as the
 * overlay's selected (highlighted) or deselected polygon with the barcode's label, a tap handed to the model.
 */
@Composable
internal fun BarcodeArOverlay(model: BaseBarcodeViewModel, overlay: ArOverlayGeneralConfiguration) {
    val hidden = remember { PolygonStyle(GalleroColor("#00000000"), GalleroColor("#00000000"), 0.0, 0.0) }
    BarcodeArOverlay(
        model,
        getPolygonStyle = { _, selected ->
            when {
                !overlay.polygon.visible -> hidden
                selected -> overlay.polygon.selected
                else -> overlay.polygon.deselected
            }
        },
    ) { item, data ->
        // in counting multiple scanning, the counter badge over a counted barcode, as BarcodeOverlayItem shows it
        val counted = data.count > 0 && overlay.counterBadge.visible && (model as? MultipleScanningUseCaseViewModel)?.useCase?.mode == MultipleBarcodesScanningMode.COUNTING
        if (counted) BoundsPath { ArOverlayCounterBadge(overlay.counterBadge, it, overlay.barcodeItemInfoPosition, model::onArBarcodeItemClick, item, data, overlay.counterBadge) }
        BarcodeLabel(model, overlay, item, data)
    }
}

/** Find and pick's AR overlay: polygons styled by each barcode's state and FindAndPickArOverlayContent's badges. */
@Composable
internal fun FindAndPickArOverlay(model: FindAndPickUseCaseViewModel, overlay: ArOverlayFindAndPickConfiguration) {
    val hidden = remember { PolygonStyle(GalleroColor("#00000000"), GalleroColor("#00000000"), 0.0, 0.0) }
    val content = remember(model, overlay) { FindAndPickArOverlayContent(overlay, model) }
    BarcodeArOverlay(
        model,
        getPolygonStyle = { item, _ ->
            val data = model.getFormattedData(item)
            // the same order of states as FindAndPickArOverlayContent's badges
            when {
                !overlay.polygon.visible -> hidden
                data.isLoading -> overlay.polygon.partiallyScanned
                data.count == 0 -> overlay.polygon.rejected
                data.count >= data.expectedCount -> overlay.polygon.completed
                else -> overlay.polygon.partiallyScanned
            }
        },
    ) { item, data -> BoundsPath { content(it, item, data, model.shouldHighlight(item)) } }
}

/** The bounds of the barcode's box as a path, for the badges that centre themselves on one. */
@Composable
private fun BoundsPath(content: @Composable (Path) -> Unit) = BoxWithConstraints(Modifier.fillMaxSize()) {
    content(Path().apply { addRect(Rect(0f, 0f, constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())) })
}

@Composable
private fun BarcodeArOverlay(
    model: BaseBarcodeViewModel,
    getPolygonStyle: (BarcodeItem, Boolean) -> PolygonStyle,
    view: @Composable (BarcodeItem, BarcodeFormattedData) -> Unit,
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
        barcodesFlow = barcodes,
        shouldHighlight = { model.shouldHighlight(it) },
        getData = { model.getFormattedData(it) },
        view = view,
        getPolygonStyle = getPolygonStyle,
        onClick = model::onArBarcodeItemClick,
    )
}

@Composable
private fun BarcodeLabel(model: BaseBarcodeViewModel, overlay: ArOverlayGeneralConfiguration, item: BarcodeItem, data: BarcodeFormattedData) {
    // the barcode's label centred over, below or above its polygon (10 dp off), as BarcodeInfoLayout places it
    if (overlay.barcodeItemInfoPosition != BarcodeItemInfoPosition.DISABLED) {
        val modifier = Modifier.layout { measurable, constraints ->
            val placeable = measurable.measure(Constraints())
            val y = when (overlay.barcodeItemInfoPosition) {
                BarcodeItemInfoPosition.STACKED -> (constraints.maxHeight - placeable.height) / 2
                BarcodeItemInfoPosition.ABOVE -> -placeable.height - 10.dp.roundToPx()
                else -> constraints.maxHeight + 10.dp.roundToPx()
            }
            layout(constraints.maxWidth, constraints.maxHeight) { placeable.place((constraints.maxWidth - placeable.width) / 2, y) }
        }
        // a loading or failed mapping shows the placeholder, as BarcodeOverlayItem does
        if (data.isLoading || data.isError) {
            ArTrackingBarcodeViewPlaceholder(modifier, overlay.barcodeItemConfiguration, model.shouldHighlight(item))
        } else {
            ArTrackingBarcodeView(modifier, overlay.barcodeItemConfiguration, data, model.shouldHighlight(item))
        }
    }
}
