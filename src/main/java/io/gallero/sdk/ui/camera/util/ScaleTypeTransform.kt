package io.gallero.sdk.ui.camera.util

import android.content.Context
import android.content.res.Configuration
import android.util.Size
import android.view.Surface
import android.view.View

/**
 * Scale factors, relative to a view's measured size, of a preview buffer shown in it fitted or
 * filled with its own aspect ratio.
 */
object ScaleTypeTransform {

    /**
     * Whether the device's natural orientation is portrait, judged from the current orientation
     * and the display rotation.
     */
    @JvmStatic
    fun isNaturalPortrait(context: Context, rotation: Int): Boolean {
        val portraitNow = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
        return portraitNow != turned
    }

    /**
     * The buffer fits inside the view: for a 1000x1000 view and a 2000x1000 buffer, (1.0, 0.5).
     */
    @JvmStatic
    fun getFitScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> =
        scaleWithBufferAspectRatio(view, bufferSize, fill = false)

    /**
     * The buffer covers the view: for a 1000x1000 view and a 2000x1000 buffer, (2.0, 1.0).
     */
    @JvmStatic
    fun getFillScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> =
        scaleWithBufferAspectRatio(view, bufferSize, fill = true)

    private fun scaleWithBufferAspectRatio(view: View, bufferSize: Size, fill: Boolean): Pair<Float, Float> {
        val viewWidth = view.measuredWidth.toFloat()
        val viewHeight = view.measuredHeight.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || bufferSize.width <= 0 || bufferSize.height <= 0) {
            return Pair(1f, 1f)
        }
        val scaleX = viewWidth / bufferSize.width
        val scaleY = viewHeight / bufferSize.height
        val scale = if (fill) maxOf(scaleX, scaleY) else minOf(scaleX, scaleY)
        return Pair(bufferSize.width * scale / viewWidth, bufferSize.height * scale / viewHeight)
    }
}
