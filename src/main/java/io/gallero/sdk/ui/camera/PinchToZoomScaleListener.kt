/*
 * Turns pinch gestures into CameraX zoom changes for a GalleroCameraXView. Each onScale multiplies
 * the current zoom ratio by the gesture's scale factor. It clamps the result to the overlap of the
 * camera's limits and the view's zoomRange, applies it, and reports the camera's ratio to
 * pinchToZoomListener when one is set.
 */
package io.gallero.sdk.ui.camera

import androidx.camera.core.ZoomState

import android.view.ScaleGestureDetector

import kotlin.math.max
import kotlin.math.min

internal class PinchToZoomScaleListener(private val galleroCameraXView: GalleroCameraXView) :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        galleroCameraXView.camera?.let { cc ->
            var zoomState: ZoomState? = cc.cameraInfo.zoomState.value as ZoomState?
            var zoomFactor: Float = zoomState?.zoomRatio ?: 1F

            val scaleFactor = detector.scaleFactor
            // Don't let the object get too small or too large.
            if ((zoomFactor <= galleroCameraXView.zoomRange.minZoomRatio && scaleFactor < 1F
                            || zoomFactor >= galleroCameraXView.zoomRange.maxZoomRatio && scaleFactor > 1F)
                    || scaleFactor == 1F
            ) {
                // Returning true marks the event as handled, so the next scaleFactor is measured
                // from this event and does not accumulate.
                return true
            }

            zoomFactor *= scaleFactor

            // The narrower limit wins. If the camera max is 8 and the zoomRange max is 4, maxRange
            // is 4. Then 2.0 times 1.5 sets 3.0, while 3.0 times 1.5 sets 4.
            zoomState = cc.cameraInfo.zoomState.value as ZoomState?
            val maxRange = min((zoomState?.maxZoomRatio ?: 1F), galleroCameraXView.zoomRange.maxZoomRatio)

            zoomState = cc.cameraInfo.zoomState.value as ZoomState?
            val minRange = max((zoomState?.minZoomRatio ?: 1F), galleroCameraXView.zoomRange.minZoomRatio)

            when {
                zoomFactor < minRange -> cc.cameraControl.setZoomRatio(minRange)
                zoomFactor > maxRange -> cc.cameraControl.setZoomRatio(maxRange)
                else -> cc.cameraControl.setZoomRatio(zoomFactor)
            }

            galleroCameraXView.pinchToZoomListener?.let {
                zoomState = cc.cameraInfo.zoomState.value as ZoomState?
                val value = zoomState?.zoomRatio ?: 1F
                // Reads the ratio back from the camera's zoom state instead of passing on the
                // requested value.
                it.onPinchedToValue(value)
            }
        }
        return true
    }
}
