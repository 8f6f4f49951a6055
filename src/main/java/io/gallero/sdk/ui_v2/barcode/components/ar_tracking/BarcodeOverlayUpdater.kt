/*
 * Reconciles the overlay's barcode elements with one frame. After processNewFrame updates the
 * shared map, each key reuses a matching element from graphicOverlays or gets a new one, and its
 * polygon is recomputed from the shared frame geometry. Unmatched old elements have their
 * animators cancelled on the main dispatcher, each kept element runs four parallel jobs, and then
 * graphicOverlays is replaced.
 */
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
    scannedBarcodesMap: MutableMap<BarcodeItem, Long>,
    graphicOverlays: Ref.ObjectRef<List<BarcodeElement<Any>>>,
    barcodePolygonStyle: BarcodePolygonStyle,
    orientation: Ref.IntRef,
    rect: Ref.ObjectRef<Rect>,
    cameraModule: Ref.ObjectRef<CameraModule?>,
    analyzerFrameMirrored: Ref.BooleanRef,
    barcodePolygonHighlighter: (BarcodeItem) -> Boolean,
    barcodeDataLoader: suspend (BarcodeItem) -> Any,
    barcodeDrawAction: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    polygonViewHelper: PolygonViewHelper
) {
    // A zero dimension means no frame geometry has been recorded yet, so nothing is mapped and
    // graphicOverlays stays as it is.
    if (width.element == 0) return
    if (height.element == 0) return

    val scannedBarcodesList: List<BarcodeItem> = scannedBarcodes ?: emptyList()
    processNewFrame(scannedBarcodesList, scannedBarcodesMap)

    // The list is built from the map's keys after processNewFrame, not from the raw scan list, so
    // a barcode still gets an element for as long as it remains a key.
    val newBarcodeElements = scannedBarcodesMap.keys.toList().map { barcodeItem ->
        val barcodeElement =
            graphicOverlays.element.find { barcodeElement ->
                compareBarcodeItems(barcodeElement.barcodeItem, barcodeItem)
            } ?: run {
                BarcodeElement(barcodeItem, barcodePolygonStyle)
            }

        barcodeElement.apply {
            polygon = mapBarcodePolygonToPointsArray(
                barcode = barcodeItem,
                frameHeight = height.element,
                frameWidth = width.element,
                orientation = orientation.element,
                finderRect = rect.element,
                cameraModule = cameraModule.element,
                analyticFrameMirrored = analyzerFrameMirrored.element
            )
            this.barcodeItem = barcodeItem
        }

    }

    val goneUsedBarcodesElements = arrayListOf<BarcodeElement<Any>>()

    graphicOverlays.element.forEach {
        // This compares by reference, and a reused element is the same object, so only old
        // elements not picked above land here.
        if (!newBarcodeElements.contains(it)) {
            goneUsedBarcodesElements.add(it)
        }
    }

    launch(Dispatchers.Main, block = BarcodeAnimatorsCancelCoroutine(goneUsedBarcodesElements, null) as suspend CoroutineScope.() -> Unit)

    // Each element's four jobs are awaited before the next element starts, so elements are handled
    // one after another while their jobs run in parallel.
    newBarcodeElements.forEachIndexed { _, barcodeElement ->
        awaitAll(
            async(Dispatchers.Default, block = HighlightUpdateCoroutine(barcodeElement, barcodePolygonHighlighter, null) as suspend CoroutineScope.() -> Unit),
            async(Dispatchers.Default) { BarcodeDataLoader(barcodeElement, barcodeDataLoader) },
            async(Dispatchers.Default, block = ApplyPolygonStyleCoroutine(barcodeDrawAction, barcodePolygonStyle, barcodeElement, null) as suspend CoroutineScope.() -> Unit),
            async(Dispatchers.Default) { BarcodeAnimationSetup(barcodeElement, polygonViewHelper) }
        )
    }

    // Replaced last, so the next frame matches against these elements.
    graphicOverlays.element = newBarcodeElements

}
