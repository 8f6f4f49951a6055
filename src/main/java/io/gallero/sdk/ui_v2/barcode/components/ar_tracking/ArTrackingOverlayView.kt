package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.flow.Flow

/**
 * The overlay's content: each frame of barcodesFlow updates the retained barcodes, each of which
 * gets its polygon (style from getPolygonStyle, highlighted as shouldHighlight says) and a box over
 * the polygon's bounds that calls onClick and holds view with the barcode's data once getData has it (each frame).
 */
@Composable
internal fun <T> BoxWithConstraintsScope.ArTrackingOverlayContent(
    polygonViewHelper: PolygonViewHelper,
    items: List<BarcodeItem>,
    setItems: (List<BarcodeItem>) -> Unit,
    mapBarcodeValues: MutableState<Map<BarcodeItem, Long>>,
    barcodesFlow: Flow<List<BarcodeItem>>,
    shouldHighlight: (BarcodeItem) -> Boolean,
    getData: suspend (BarcodeItem) -> T,
    view: @Composable (BarcodeItem, T) -> Unit,
    getPolygonStyle: (BarcodeItem, Boolean) -> PolygonStyle,
    onClick: (BarcodeItem) -> Unit
) {
    val density = LocalDensity.current
    polygonViewHelper.setLayout(0, 0, with(density) { maxWidth.toPx() }.toInt(), with(density) { maxHeight.toPx() }.toInt())
    LaunchedEffect(barcodesFlow) {
        barcodesFlow.collect { frame ->
            val values = mapBarcodeValues.value.toMutableMap()
            processNewFrame(frame, values)
            setItems(values.keys.toList())
            mapBarcodeValues.value = values
        }
    }
    mapBarcodeValues.value.keys.forEach { item ->
        val points = FloatArray(item.extendedQuadNormalized.size * 2)
        polygonViewHelper.polygonToPoints(item.extendedQuadNormalized, points)
        val path = updatePath(points)
        val style = getPolygonStyle(item, shouldHighlight(item))
        val strokeColor = style.strokeColor.colorOrPalette()
        val fillColor = style.fillColor.colorOrPalette()
        val strokeWidth = with(density) { style.strokeWidth.toFloat() * this.density }
        val cornerRadius = with(density) { style.cornerRadius.toFloat() * this.density }
        Canvas(Modifier.fillMaxSize()) {
            drawPath(path, fillColor)
            drawPath(path, strokeColor, style = Stroke(strokeWidth, pathEffect = PathEffect.cornerPathEffect(cornerRadius)))
        }
        val bounds = path.getBounds()
        key(item) {
            // loaded again on each frame, as the frame pipeline's BarcodeDataLoader does, so counts stay current
            val data by produceState<T?>(null, item, mapBarcodeValues.value) { value = getData(item) }
            Box(
                Modifier
                    .offset { IntOffset(bounds.left.toInt(), bounds.top.toInt()) }
                    .size(with(density) { bounds.width.toDp() }, with(density) { bounds.height.toDp() })
                    .clickable { onClick(item) }
            ) {
                data?.let { view(item, it) }
            }
        }
    }
}
