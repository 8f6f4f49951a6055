package io.gallero.sdk.ui.camera

import B.F0_2

import android.view.ScaleGestureDetector

import kotlin.math.max
import kotlin.math.min

internal class PinchToZoomScaleListener(private val galleroCameraXView: GalleroCameraXView) :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        galleroCameraXView.camera?.let { cc ->
            var zoomState: F0_2? = cc.b().m().d() as F0_2?
            var zoomFactor: Float = zoomState?.c() ?: 1F

            val scaleFactor = detector.scaleFactor
            // Don't let the object get too small or too large.
            if ((zoomFactor <= galleroCameraXView.zoomRange.getMinZoomRatio() && scaleFactor < 1F
                            || zoomFactor >= galleroCameraXView.zoomRange.getMaxZoomRatio() && scaleFactor > 1F)
                    || scaleFactor == 1F
            ) {
                return true
            }

            // The change is relative: a 2.0 zoom with scaleFactor 1.1 asks for 2.2.
            zoomFactor *= scaleFactor

            zoomState = cc.b().m().d() as F0_2?
            val maxRange = min((zoomState?.a() ?: 1F), galleroCameraXView.zoomRange.getMaxZoomRatio())

            zoomState = cc.b().m().d() as F0_2?
            val minRange = max((zoomState?.b() ?: 1F), galleroCameraXView.zoomRange.getMinZoomRatio())

            when {
                zoomFactor < minRange -> cc.a().c(minRange)
                zoomFactor > maxRange -> cc.a().c(maxRange)
                else -> cc.a().c(zoomFactor)
            }

            galleroCameraXView.pinchToZoomListener?.let {
                zoomState = cc.b().m().d() as F0_2?
                val value = zoomState?.c() ?: 1F
                // Passes the ratio read back from the zoom state, which can differ from the
                // requested factor.
                it.onPinchedToValue(value)
            }
        }
        return true
    }
}
