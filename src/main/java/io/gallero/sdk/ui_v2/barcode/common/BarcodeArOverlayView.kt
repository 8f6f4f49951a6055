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
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The AR overlay of the model's frame handler: the barcodes of each frame, polygons styled as the
 * overlay's selected (highlighted) or deselected polygon with the barcode's label, a tap handed to the model.
 */
@Composable
internal fun BarcodeArOverlay(model: BaseBarcodeViewModel, overlay: ArOverlayGeneralConfiguration) {
    val barcodes = remember { MutableStateFlow(emptyList<BarcodeItem>()) }
    DisposableEffect(model.frameHandler) {
        val handler = BarcodeScannerFrameHandler.ResultHandler { result, _ ->
            if (result is Result.Success) barcodes.value = result.data.barcodes
            false
        }
        model.frameHandler?.addResultHandler(handler)
        onDispose { model.frameHandler?.removeResultHandler(handler) }
    }
    val hidden = remember { PolygonStyle(GalleroColor("#00000000"), GalleroColor("#00000000"), 0.0, 0.0) }
    GalleroBarcodesArOverlay(
        barcodesFlow = barcodes,
        shouldHighlight = { model.shouldHighlight(it) },
        getData = { model.getFormattedData(it) },
        // the barcode's label centred over, below or above its polygon (10 dp off), as BarcodeInfoLayout places it
        view = { item, data ->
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
        },
        getPolygonStyle = { _, selected ->
            when {
                !overlay.polygon.visible -> hidden
                selected -> overlay.polygon.selected
                else -> overlay.polygon.deselected
            }
        },
        onClick = model::onArBarcodeItemClick,
    )
}
