package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sdk.camera.FrameHandler

/**
 * Image helpers for the camera views.
 */
object CameraImageUtils {

    /**
     * The rect to crop a frame of imageWidth x imageHeight (natural orientation, turned by
     * rotation degrees for display) to, for a frame handler's cropping mode and the finder rect in
     * the frame's pixels. The result always lies inside the frame.
     */
    @JvmStatic
    fun calculateModifiedRect(
        croppingMode: FrameHandler.FrameCroppingMode,
        finderRect: Rect,
        imageWidth: Int,
        imageHeight: Int,
        rotation: Int
    ): Rect {
        val rect = when (croppingMode) {
            FrameHandler.FrameCroppingMode.CropToFinder -> Rect(finderRect)
            is FrameHandler.FrameCroppingMode.CropWithPadding -> Rect(finderRect).apply {
                inset(-croppingMode.padding, -croppingMode.padding)
            }
            FrameHandler.FrameCroppingMode.SquareToFrameCropping -> {
                // A square around the finder's centre, as large as the finder's longer side allows
                // within the frame.
                val side = minOf(maxOf(finderRect.width(), finderRect.height()), imageWidth, imageHeight)
                val left = (finderRect.centerX() - side / 2).coerceIn(0, imageWidth - side)
                val top = (finderRect.centerY() - side / 2).coerceIn(0, imageHeight - side)
                Rect(left, top, left + side, top + side)
            }
            FrameHandler.FrameCroppingMode.FullFrame -> Rect(0, 0, imageWidth, imageHeight)
        }
        if (!rect.intersect(0, 0, imageWidth, imageHeight)) {
            rect.set(0, 0, imageWidth, imageHeight)
        }
        return rect
    }

    /**
     * The bitmap's pixels (scaled to width x height) as an NV21 frame.
     */
    @JvmStatic
    fun bitmapToNv21(bitmap: Bitmap, width: Int, height: Int): ByteArray {
        val scaled = if (bitmap.width == width && bitmap.height == height) bitmap
        else Bitmap.createScaledBitmap(bitmap, width, height, true)
        val argb = IntArray(width * height)
        scaled.getPixels(argb, 0, width, 0, 0, width, height)
        val nv21 = ByteArray(width * height * 3 / 2)
        var uvIndex = width * height
        for (y in 0 until height) {
            for (x in 0 until width) {
                val c = argb[y * width + x]
                val r = (c shr 16) and 0xFF
                val g = (c shr 8) and 0xFF
                val b = c and 0xFF
                nv21[y * width + x] = (((66 * r + 129 * g + 25 * b + 128) shr 8) + 16).coerceIn(0, 255).toByte()
                if (y % 2 == 0 && x % 2 == 0 && uvIndex + 1 < nv21.size) {
                    nv21[uvIndex++] = (((112 * r - 94 * g - 18 * b + 128) shr 8) + 128).coerceIn(0, 255).toByte()
                    nv21[uvIndex++] = (((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128).coerceIn(0, 255).toByte()
                }
            }
        }
        return nv21
    }
}
