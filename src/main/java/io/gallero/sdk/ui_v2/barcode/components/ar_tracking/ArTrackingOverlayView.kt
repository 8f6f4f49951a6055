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
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

/**
 * The overlay's content: each result with its frame goes through the first commit's frame pipeline
 * (FrameFlowCollector), which keeps an element per retained barcode: its polygon mapped from the
 * frame (size, orientation, finder offset, mirroring) onto this box, getPolygonStyle's style, the
 * highlight that shouldHighlight gives and getData's data. Each frame draws the elements where
 * their springs have moved them, each with a box over its polygon's bounds that calls onClick and
 * holds view(item) with the box's bounds.
 */
@Composable
internal fun <T> BoxWithConstraintsScope.ArTrackingOverlayContent(
    polygonViewHelper: PolygonViewHelper,
    resultsFlow: Flow<Pair<BarcodeScannerResult?, FrameHandler.Frame?>?>,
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
    // the last frame's geometry, the retained barcodes and their elements, as the pipeline keeps them
    val width = remember { Ref.IntRef() }
    val height = remember { Ref.IntRef() }
    val orientation = remember { Ref.IntRef() }
    val finderRect = remember { Ref.ObjectRef<Rect>().apply { element = Rect.Zero } }
    val cameraModule = remember { Ref.ObjectRef<CameraModule?>() }
    val frameMirrored = remember { Ref.BooleanRef() }
    val retained = remember { mutableMapOf<BarcodeItem, Long>() }
    val elements = remember { Ref.ObjectRef<List<BarcodeElement<Any>>>().apply { element = emptyList() } }
    // each frame's elements are shown once the pipeline has taken the frame
    val shown = remember { mutableStateOf(emptyList<BarcodeElement<Any>>(), neverEqualPolicy()) }
    LaunchedEffect(resultsFlow) {
        FrameFlowCollector(
            resultsFlow.transform { emit(it); shown.value = elements.element },
            width, height, orientation, finderRect, cameraModule, frameMirrored, retained, elements,
            defaultStyle, shouldHighlight, { getData(it) as Any }, getPolygonStyle, polygonViewHelper,
        )
    }
    shown.value.filter { it.shouldDrawPolygon }.forEach { element ->
        val path = updatePath(element.points)
        val style = element.polygonStyle
        val highlighted = element.shouldHighlight
        @Suppress("UNCHECKED_CAST")
        val data = element.data as T?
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
        key(element) {
            Box(
                Modifier
                    .offset { IntOffset(bounds.left.toInt(), bounds.top.toInt()) }
                    .size(with(density) { bounds.width.toDp() }, with(density) { bounds.height.toDp() })
                    .clickable { onClick(element.barcodeItem) }
            ) {
                data?.let { view(element.barcodeItem)(Path().apply { addRect(Rect(0f, 0f, bounds.width, bounds.height)) }, it, highlighted) }
            }
        }
    }
}
