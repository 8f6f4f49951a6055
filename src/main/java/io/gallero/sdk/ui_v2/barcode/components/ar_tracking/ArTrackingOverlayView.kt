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
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.flow.Flow

/**
 * The overlay's content: each frame of barcodesFlow updates the retained barcodes, each of which
 * gets its polygon (getPolygonStyle's style, highlighted as shouldHighlight says) and a box over
 * the polygon's bounds that calls onClick and holds view(item) with the box's bounds and the barcode's data once getData has it (each frame).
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
    view: (BarcodeItem) -> @Composable (Path, T, Boolean) -> Unit,
    getPolygonStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    onClick: (BarcodeItem) -> Unit
) {
    val density = LocalDensity.current
    // the first commit's default style (ArTrackingOverlayContent), which getPolygonStyle copies
    val defaultStyle = remember { BarcodePolygonStyle(true, true, true, 0f, 2f, 0f, 2f, Color.Black, Color.Black, Color.Transparent, Color.Transparent, true) }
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
        val style = getPolygonStyle(defaultStyle, item)
        val highlighted = shouldHighlight(item)
        if (style.drawPolygon) Canvas(Modifier.fillMaxSize()) {
            if (if (highlighted) style.useFillHighlighted else style.useFill) drawPath(path, if (highlighted) style.fillHighlightedColor else style.fillColor)
            drawPath(
                path, if (highlighted) style.strokeHighlightedColor else style.strokeColor,
                style = Stroke(
                    if (highlighted) style.strokeHighlightedWidth else style.strokeWidth,
                    pathEffect = PathEffect.cornerPathEffect(if (highlighted) style.cornerHighlightedRadius else style.cornerRadius)
                )
            )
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
                data?.let { view(item)(Path().apply { addRect(Rect(0f, 0f, bounds.width, bounds.height)) }, it, highlighted) }
            }
        }
    }
}
