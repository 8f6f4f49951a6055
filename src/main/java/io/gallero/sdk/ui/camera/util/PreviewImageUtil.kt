package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage

import java.io.ByteArrayOutputStream

/**
 * Turns Camera1 preview frames into bitmaps.
 */
object PreviewImageUtil {

    /**
     * Decodes an NV21 frame of width x height and turns it by rotation degrees.
     */
    @JvmStatic
    fun convertNV21ToBitmap(nv21: ByteArray, width: Int, height: Int, rotation: Int): Bitmap {
        val out = ByteArrayOutputStream()
        YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 100, out)
        val bytes = out.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (rotation % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
