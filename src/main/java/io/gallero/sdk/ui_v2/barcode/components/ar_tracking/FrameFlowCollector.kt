/*
 * Starts collecting the scanner's result flow in the receiver scope and feeds each emitted pair to
 * FrameBarcodeProcessor, together with the shared geometry refs, barcode map, overlay list and
 * caller callbacks. Because onEach suspends until the processor returns, pairs are handled one at
 * a time in emission order, and each one sees the state the previous one left.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

suspend fun CoroutineScope.FrameFlowCollector(
    barcodeResultFlow: Flow<Pair<BarcodeScannerResult?, FrameHandler.Frame?>?>,
    width: Ref.IntRef,
    height: Ref.IntRef,
    orientation: Ref.IntRef,
    rect: Ref.ObjectRef<Rect>,
    cameraModule: Ref.ObjectRef<CameraModule?>,
    analyzerFrameMirrored: Ref.BooleanRef,
    scannedBarcodesMap: MutableMap<BarcodeItem, Long>,
    graphicOverlays: Ref.ObjectRef<List<BarcodeElement<Any>>>,
    barcodePolygonStyle: BarcodePolygonStyle,
    barcodeHighlighter: (BarcodeItem) -> Boolean,
    barcodeDataLoader: suspend (BarcodeItem) -> Any,
    barcodePolygonDrawAction: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    polygonViewHelper: PolygonViewHelper
) {

    // launchIn starts the collection without waiting, so this function returns at once. Collection
    // ends when the receiver scope is cancelled, when the flow completes, or when the processor
    // throws.
    barcodeResultFlow.onEach {
        FrameBarcodeProcessor(
            pair = it,
            width = width,
            height = height,
            orientation = orientation,
            rect = rect,
            cameraModule = cameraModule,
            analyzerFrameMirrored = analyzerFrameMirrored,
            map = scannedBarcodesMap,
            graphicOverlays = graphicOverlays,
            barcodePolygonStyle = barcodePolygonStyle,
            action = barcodeHighlighter,
            dataLoader = barcodeDataLoader,
            drawAction = barcodePolygonDrawAction,
            polygonViewHelper = polygonViewHelper
        )
    }.launchIn(this)
}
