package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.flow.Flow

/**
 * Barcodes missing from later frames are kept for this many milliseconds, so short detection
 * dropouts don't make their overlays flicker.
 */
const val retainBarcodeTimeoutMs = 700L

@Composable
fun <T> GalleroBarcodesArOverlay(
    barcodePolygonsFlow: Flow<Pair<BarcodeScannerResult?, FrameHandler.Frame?>?>,
    shouldHighlightBarcodeItem: (BarcodeItem) -> Boolean,
    barcodeItemDataLoader:      suspend (BarcodeItem) -> T,
    barcodeItemInfo:         (BarcodeItem) -> @Composable (Path, T, Boolean) -> Unit,
    barcodeStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    onBarcodeClick:      (BarcodeItem) -> Unit
) {
    // The helper is remembered so it survives recomposition.
    val polygonViewHelper = remember { PolygonViewHelper() }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        ArTrackingOverlayContent(
            polygonViewHelper,
            barcodePolygonsFlow,
            shouldHighlightBarcodeItem,
            barcodeItemDataLoader,
            barcodeItemInfo,
            barcodeStyle,
            onBarcodeClick
        )
    }
}

/**
 * Moves the element's animators towards its current polygon. The animators are matched to
 * animationPoints by index, so both must have the same length.
 */
fun <T> animateToPolygon(
    barcodeElement: BarcodeElement<T>,
    polygonHelper: PolygonViewHelper
) {
    // Without this the first animation would start from whatever points already held instead of
    // the barcode's position.
    if (!barcodeElement.shouldDrawPolygon) {
        // polygon is being drawn at the very first time. Lets assign this polygon to the current points
        polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
    }

    barcodeElement.shouldDrawPolygon = true
    polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)

    barcodeElement.animators.forEachIndexed { index, anim ->
        anim.animateToFinalPosition(barcodeElement.animationPoints[index])
    }
}

// Barcodes are matched by their tracking global index
internal fun compareBarcodeItems(key: BarcodeItem, item: BarcodeItem) = key.globalIndex == item.globalIndex

/**
 * This will return list of points mapped to screen orientation, but it needs to match front/back camera view being mirrored from analytics preview that we are showing.
 */
internal fun mapBarcodePolygonToPointsArray(
    barcode: BarcodeItem,
    frameHeight: Int,
    frameWidth: Int,
    orientation: Int,
    finderRect: Rect,
    cameraModule: CameraModule?,
    analyticFrameMirrored: Boolean
): List<PointF> {
    // Each quad corner becomes a point scaled to the rotated frame size, so a corner lying on the
    // frame maps to 0..1.
    return barcode.extendedQuad.map {
        /**
         Returns a rectangle that is large enough to contain the rotated source rect.
         (0, 0, sourceWidth, sourceHeight).
         */
        val rotatedRect = RectF(0f, 0f, 0f, 0f); // Dummy value
        val matrix = android.graphics.Matrix();
        // Rotating about the origin can make the rect's coordinates negative, but mapRect returns
        // the bounding box, so only its width and height are used. At 90 degrees a 1280x720 frame
        // gives width 720 and height 1280.
        matrix.setRotate(orientation.toFloat(), 0f, 0f);
        matrix.mapRect(rotatedRect, RectF(
            0f,
            0f,
            frameWidth.toFloat(),
            frameHeight.toFloat()
        ))

        val dX = finderRect.left;
        val dY = finderRect.top;

        // The finder offset is added before scaling. With a rotated width of 720, x 300 and left
        // 60 give 0.5.
        val xFinalPoint = (((it.x + dX)) / rotatedRect.width());
        val yFinalPoint = (((it.y + dY)) / rotatedRect.height());

        val point = PointF(xFinalPoint, yFinalPoint);

        // Mirror horizontally for the front camera when the analytics frame is not mirrored already
        if ((cameraModule == CameraModule.FRONT) && !analyticFrameMirrored) {
            val matrix2 = Matrix();
            // Scaling by -1 about 0.5 maps x to 1 - x, so 0.2 becomes 0.8; y is unchanged.
            matrix2.setScale(-1f, 1f, 0.5f, 0.5f);

            val array = FloatArray(2);

            matrix2.mapPoints(array, floatArrayOf(point.x, point.y));
            PointF(array[0], array[1]);
        } else {
            PointF(xFinalPoint, yFinalPoint);
        }
    }
}

/**
 * Processes a new frame of detected barcode items.
 *
 * This function performs the following steps:
 * 1. Captures the current system time.
 * 2. Removes entries from the existing barcode values map for barcodes that are in the newFrame list.
 * 3. Adds new barcode items from the newFrame to the map with an expiry timestamp.
 * 4. Removes entries from the map whose expiry timestamp is older than the current time.
 *
 * @param newFrame The list of newly detected barcode items in the current frame.
 */
internal fun processNewFrame(
    newFrame: List<BarcodeItem>,
    mapBarcodeValues: MutableMap<BarcodeItem, Long>
) {
    // All expiries from one call share this timestamp, so entries added below are never pruned in
    // the same call.
    val currentTime = currentSyncTimeMillis()

    // Remove entries of barcodes that are present in the new frame
    mapBarcodeValues.entries.removeAll { entry ->
        newFrame.any { compareBarcodeItems(entry.key, it) }
    }

    // Add new barcode items to mapBarcodeValues with updated timestamps
    newFrame.forEach {
        // Removing by globalIndex first keeps one entry per tracked barcode, even when the new
        // item is not equal to the old key.
        mapBarcodeValues[it] = currentTime + retainBarcodeTimeoutMs
    }

    // Remove elements from mapBarcodeValues that are older than the passed time
    mapBarcodeValues.entries.removeAll { it.value < currentTime }
}



/**
 * Creates a Path object from a given array of coordinate points.
 *
 * This function takes an array of floats representing x,y coordinates and constructs
 * a Path object by:
 * 1. Resetting any existing path data
 * 2. Moving to the first point
 * 3. Drawing lines to subsequent points
 * 4. Closing the path
 *
 * @param points FloatArray containing coordinate pairs in the format [x1, y1, x2, y2, ..., xn, yn]
 * @return Path object representing the shape defined by the coordinate points
 */
fun updatePath(points: FloatArray): Path {
    // Needs at least one x,y pair and an even number of values, or the index reads go out of
    // bounds. close() joins the last point back to the first.
    val path = Path()
    path.reset()
    path.moveTo(points[0], points[1])

    val pointArray = mutableListOf<PointF?>()
    var i = 2
    while (i < points.size) {
        pointArray.add(PointF(points[i], points[i + 1]))
        path.lineTo(points[i], points[i + 1])
        i += 2
    }

    pointArray.add(
        PointF(
            points[points.size - 2],
            points[points.size - 1]
        )
    )

    path.close()

    return path
}
