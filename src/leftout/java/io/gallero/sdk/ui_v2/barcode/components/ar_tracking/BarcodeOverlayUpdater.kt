package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

suspend fun CoroutineScope.BarcodeOverlayUpdater(
    width: Ref.IntRef,
    height: Ref.IntRef,
    scannedBarcodes: List<BarcodeItem>?,
    scannedBarcodesMap: MutableMap<BarcodeItem, BarcodeElement>,
    graphicOverlays: Ref.ObjectRef<List<BarcodeElement>>,
    barcodePolygonStyle: BarcodePolygonStyle,
    orientation: Ref.IntRef,
    rect: Ref.ObjectRef<Rect>,
    cameraModule: Ref.ObjectRef<CameraModule?>,
    analyzerFrameMirrored: Ref.BooleanRef,
    barcodePolygonHighlighter: (BarcodeElement) -> Boolean,
    barcodeDataLoader: suspend (BarcodeItem) -> Any,
    barcodeDrawAction: suspend (BarcodePolygonStyle, BarcodeElement) -> Unit,
    polygonViewHelper: PolygonViewHelper
) {
    // Until a frame supplies a non-zero size, nothing is mapped and the overlays stay unchanged.
    if (width.element == 0) return
    if (height.element == 0) return

    val scannedBarcodesList: List<BarcodeItem> = scannedBarcodes ?: emptyList()
    // After this call, the map's keys decide which barcodes are drawn for this frame.
    processNewFrame(scannedBarcodesList, scannedBarcodesMap)

    // An existing overlay element that compareBarcodeItems matches is reused, so its animators and
    // data carry over between frames. Otherwise a new element is created with the default style.
    val newBarcodeElements = scannedBarcodesMap.keys.toList().map { barcodeItem ->
        val barcodeElement =
            graphicOverlays.element.find { barcodeElement ->
                compareBarcodeItems(barcodeElement.barcodeItem, barcodeItem)
            } ?: run {
                BarcodeElement(barcodeItem, barcodePolygonStyle)
            }

        barcodeElement.apply {
            polygon = mapBarcodePolygonToPointsArray(
                polygon = barcodeItem,
                imageHeight = height.element,
                imageWidth = width.element,
                frameOrientation = orientation.element,
                viewRect = rect.element,
                cameraModule = cameraModule.element,
                analyzerFrameMirrored = analyzerFrameMirrored.element
            )
            // The reused element takes the current frame's item, so later comparisons use the
            // latest one.
            this.barcodeItem = barcodeItem
        }

    }

    // These are elements from the previous frame that this frame did not reuse.
    val goneUsedBarcodesElements = mutableListOf<BarcodeElement>()

    graphicOverlays.element.forEach {
        if (!newBarcodeElements.contains(it)) {
            goneUsedBarcodesElements.add(it)
        }
    }

    // The cancel runs without being awaited, so it can finish after graphicOverlays has been
    // replaced.
    launch(Dispatchers.Main) {
        BarcodeAnimatorsCancelCoroutine(goneUsedBarcodesElements)
    }

    // The four tasks for one element run concurrently, but elements are handled one after another.
    // A slow data loader delays every later element.
    newBarcodeElements.forEachIndexed { _, barcodeElement ->
        awaitAll(
            async(Dispatchers.Default) { HighlightUpdateCoroutine(barcodeElement, barcodePolygonHighlighter) },
            async(Dispatchers.Default) { BarcodeDataLoader(barcodeElement, barcodeDataLoader) },
            async(Dispatchers.Default) { ApplyPolygonStyleCoroutine(barcodeDrawAction, barcodePolygonStyle, barcodeElement) },
            async(Dispatchers.Default) { BarcodeAnimationSetup(barcodeElement, polygonViewHelper) }
        )
    }

    // The list is replaced only after every element is updated. The next frame then matches
    // against this frame's elements.
    graphicOverlays.element = newBarcodeElements

}
