/*
 * Handles one emitted pair. It copies the frame's size, orientation, finder rectangle, camera
 * module and mirroring flag into the shared refs, then runs BarcodeOverlayUpdater on the default
 * dispatcher with the pair's barcodes. The refs outlive the call, so a pair without a frame leaves
 * the previous geometry in place for mapping.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FrameBarcodeProcessor(
    pair: Pair<BarcodeScannerResult?, FrameHandler.Frame?>?,
    width: Ref.IntRef,
    height: Ref.IntRef,
    orientation: Ref.IntRef,
    rect: Ref.ObjectRef<Rect>,
    cameraModule: Ref.ObjectRef<CameraModule?>,
    analyzerFrameMirrored: Ref.BooleanRef,
    map: MutableMap<BarcodeItem, Long>,
    graphicOverlays: Ref.ObjectRef<List<BarcodeElement<Any>>>,
    barcodePolygonStyle: BarcodePolygonStyle,
    action: (BarcodeItem) -> Boolean,
    dataLoader: suspend (BarcodeItem) -> Any,
    drawAction: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    polygonViewHelper: PolygonViewHelper
) {
    // This is null when the pair or its scanner result is null, and BarcodeOverlayUpdater then
    // treats it as an empty list.
    val scannedBarcodes = pair?.first?.barcodes
    pair?.second?.let {
        width.element = it.width
        height.element = it.height
        orientation.element = it.frameOrientation
        // When finderRect is null, every side falls back to 0F, giving an empty rect at the
        // origin.
        rect.element = Rect(
            it.finderRect?.left?.toFloat() ?: 0F,
            it.finderRect?.top?.toFloat() ?: 0F,
            it.finderRect?.right?.toFloat() ?: 0F,
            it.finderRect?.bottom?.toFloat() ?: 0F
        )
        cameraModule.element = it.cameraModule
        analyzerFrameMirrored.element = it.analyzerFrameMirrored
    }

    // withContext waits for its children too, so this returns only after the overlay update, its
    // awaited jobs and the main-dispatcher cancel job it launches have finished.
    withContext(Dispatchers.Default) {
        BarcodeOverlayUpdater(
            width = width,
            height = height,
            scannedBarcodes = scannedBarcodes,
            scannedBarcodesMap = map,
            graphicOverlays = graphicOverlays,
            barcodePolygonStyle = barcodePolygonStyle,
            orientation = orientation,
            rect = rect,
            cameraModule = cameraModule,
            analyzerFrameMirrored = analyzerFrameMirrored,
            barcodePolygonHighlighter = action,
            barcodeDataLoader = dataLoader,
            barcodeDrawAction = drawAction,
            polygonViewHelper = polygonViewHelper
        )
    }
}
