/*
 * Picks the barcode nearest a reference center and turns a callback-based mapper into a suspending
 * call. getFocusedBarcode ranks items by averagePointDistanceToFrameCenter, which averages each
 * quad's corners; loadData resumes with the mapper's result or fails.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Point
import io.gallero.sdk.barcode.BarcodeItem
import com.google.zxing.ResultPoint
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

fun averagePointDistanceToFrameCenter(item: BarcodeItem, frame: FrameHandler.Frame): Float {
    val points1 = item.quad.getCenterOfPoints()
    // With a finder rectangle the reference point is half its width and height; otherwise half the
    // frame's size, so a 1280x720 frame gives (640, 360).
    return frame.finderRect?.let {
        ResultPoint.distance(points1, ResultPoint(it.width() / 2f, it.height() / 2f))
    } ?: ResultPoint.distance(points1, ResultPoint(frame.width.toFloat() / 2f, frame.height.toFloat() / 2f))
}

private fun List<Point>.getCenterOfPoints(): ResultPoint {
    var x = 0f
    var y = 0f
    for (point in this) {
        x += point.x
        y += point.y
    }
    return ResultPoint(x / size, y / size)
}

fun List<BarcodeItem>.getFocusedBarcode(frame: FrameHandler.Frame): BarcodeItem? = when {
    // With zero or one item no distance is computed; an empty list gives null.
    size < 2 -> firstOrNull()
    else -> minBy { averagePointDistanceToFrameCenter(it, frame) }
}

/**
 * Mapper failure resumes with an IOException.
 */
suspend fun loadData(delegate: BarcodeItemMapper, item: BarcodeScannerUiItem): Any? =
    suspendCancellableCoroutine<Any?> { continuation ->
        delegate.mapBarcodeItem(
            item.barcode,
            { result ->
                continuation.resume(result)
            },
            {
                continuation.resumeWithException(IOException("Mapping failed"))
            }
        )
    }
