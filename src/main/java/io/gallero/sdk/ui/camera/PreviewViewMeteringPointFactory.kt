/*
 * Maps a point in PreviewView coordinates to a CameraX metering point by recomputing how the view
 * scales the camera resolution. The constructor turns the resolution into the on-screen preview
 * size, swapping width and height to match the display rotation, and scales it by the scale type.
 * convertPoint then shifts the touch by the crop or letterbox offset for the alignment and passes
 * it to a DisplayOrientedMeteringPointFactory sized to that scaled preview. Without a resolution
 * or with a zero-sized view, every point converts to (2, 2).
 */
package io.gallero.sdk.ui.camera

import androidx.camera.core.CameraInfo
import androidx.camera.core.DisplayOrientedMeteringPointFactory
import androidx.camera.core.MeteringPointFactory
import androidx.camera.view.PreviewView

import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.PointF
import android.util.Size
import android.view.Display
import android.view.Surface

import io.gallero.sdk.exceptions.camera.CameraConfigurationException

import kotlin.math.max
import kotlin.math.min

@SuppressLint("RestrictedApi")
internal class PreviewViewMeteringPointFactory(
    display: Display,
    cameraInfo: CameraInfo,
    resolution: Size?,
    scaleType: PreviewView.ScaleType,
    viewWidth: Int,
    viewHeight: Int,
) : MeteringPointFactory() {

    private val viewWidth: Float
    private val viewHeight: Float
    private val scaleType: PreviewView.ScaleType
    private val hasPreviewSize: Boolean
    private val scaledWidth: Float
    private val scaledHeight: Float
    private val meteringPointFactory: DisplayOrientedMeteringPointFactory?

    init {
        this.viewWidth = viewWidth.toFloat()
        this.viewHeight = viewHeight.toFloat()
        this.scaleType = scaleType

        // A null resolution or a view with width or height 0 leaves the factory without a preview
        // size.
        if (resolution != null && this.viewWidth > 0 && this.viewHeight > 0) {
            hasPreviewSize = true
            val displaySize = Point()
            display.getRealSize(displaySize)
            val displayRotation = display.rotation

            val displayWidth = displaySize.x
            val displayHeight = displaySize.y
            // True exactly when the display is taller than wide at its natural rotation, e.g.
            // 1080x2400 at ROTATION_0, or 2400x1080 at ROTATION_90.
            val displaySizeHasSameDimensionsOrientationAsPreviewSize =
                (displayRotation == Surface.ROTATION_0 || displayRotation == Surface.ROTATION_180) && displayWidth < displayHeight ||
                        (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) && displayWidth >= displayHeight

            // whether the resolution has to be swapped to match the current display rotation
            val previewSizeIsRotated = if (displaySizeHasSameDimensionsOrientationAsPreviewSize) {
                // For a display that is portrait at natural rotation, the resolution is swapped at
                // ROTATION_0 and ROTATION_180: 1920x1080 becomes a 1080x1920 preview on an upright
                // phone.
                display.rotation == Surface.ROTATION_0 || display.rotation == Surface.ROTATION_180
            } else {
                display.rotation == Surface.ROTATION_90 || display.rotation == Surface.ROTATION_270
            }

            val previewWidth: Int
            val previewHeight: Int

            if (!previewSizeIsRotated) {
                previewWidth = resolution.width
                previewHeight = resolution.height
            } else {
                previewWidth = resolution.height
                previewHeight = resolution.width
            }

            val scale: Float
            // FILL types take the larger ratio so the preview covers the view and overflows one
            // side; FIT types take the smaller so it fits inside. For a 1080x2000 view and a
            // 1080x1920 preview, FILL gives 2000/1920 ≈ 1.0417 and 1125x2000, FIT gives 1.0 and
            // 1080x1920.
            if (scaleType == PreviewView.ScaleType.FILL_CENTER || scaleType == PreviewView.ScaleType.FILL_START || scaleType == PreviewView.ScaleType.FILL_END) {
                scale = max(
                    this.viewWidth / previewWidth,
                    this.viewHeight / previewHeight,
                )
            } else if (scaleType == PreviewView.ScaleType.FIT_START || scaleType == PreviewView.ScaleType.FIT_CENTER || scaleType == PreviewView.ScaleType.FIT_END) {
                scale = min(
                    this.viewWidth / previewWidth,
                    this.viewHeight / previewHeight,
                )
            } else {
                throw CameraConfigurationException("Unknown scale type " + scaleType)
            }

            this.scaledWidth = previewWidth * scale
            this.scaledHeight = previewHeight * scale
            // The delegate normalizes against the scaled preview size, not the view size, so
            // convertPoint must supply coordinates in scaled-preview pixels.
            this.meteringPointFactory =
                DisplayOrientedMeteringPointFactory(
                    display,
                    cameraInfo,
                    this.scaledWidth,
                    this.scaledHeight,
                )
        } else {
            hasPreviewSize = false
            this.scaledHeight = 0f
            this.scaledWidth = 0f
            this.meteringPointFactory = null
        }
    }

    @SuppressLint("RestrictedApi")
    override fun convertPoint(x: Float, y: Float): PointF {
        if (!hasPreviewSize) {
            // (2, 2) lies outside the normalized 0..1 range of metering points.
            return PointF(2f, 2f)
        } else {
            var scaledX: Float
            var scaledY: Float
            // START alignments need no offset; CENTER shifts by half the size difference and END
            // by all of it. With the sizes above, FILL_CENTER adds 22.5 to x, while FIT_CENTER
            // adds -40 to y, so a tap at view y 40 lands at preview y 0.
            if (scaleType != PreviewView.ScaleType.FILL_START && scaleType != PreviewView.ScaleType.FIT_START) {
                if (scaleType == PreviewView.ScaleType.FILL_CENTER || scaleType == PreviewView.ScaleType.FIT_CENTER) {
                    scaledX = (scaledWidth - viewWidth) / 2f
                    scaledY = (scaledHeight - viewHeight) / 2f
                } else if (scaleType == PreviewView.ScaleType.FILL_END || scaleType == PreviewView.ScaleType.FIT_END) {
                    scaledX = scaledWidth - viewWidth
                    scaledY = scaledHeight - viewHeight
                } else {
                    scaledY = 0f
                    scaledX = 0f
                }
            } else {
                scaledY = 0f
                scaledX = 0f
            }

            scaledX += x
            scaledY += y
            val point = meteringPointFactory?.createPoint(
                scaledX,
                scaledY,
            )
            return if (point != null) {
                PointF(point.x, point.y)
            } else {
                PointF(0f, 0f)
            }
        }
    }
}
