// Stand-in (Robolectric shadow) for GalleroSdkImageManipulator's native code: does the work on android.graphics.Bitmap.
package stubs.shadows

import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import kotlin.math.roundToInt

@Implements(GalleroSdkImageManipulator::class)
class ShadowGalleroSdkImageManipulator {

    @Implementation
    fun initNative(): Result<Unit> = Result.Success(Unit)

    @Implementation
    fun disposeNative() {
    }

    @Implementation
    fun resizeNative(image: ImageRef, size: Int): Result<ImageRef> = transform(image) { bitmap ->
        if (size <= 0) throw IllegalArgumentException("Size must be positive: $size")
        val scale = size.toFloat() / maxOf(bitmap.width, bitmap.height)
        Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).roundToInt()), maxOf(1, (bitmap.height * scale).roundToInt()), true)
    }

    @Implementation
    fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef> = transform(image) { bitmap ->
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(rotation.degrees.toFloat()) }, false)
    }

    @Implementation
    fun cropRectNative(image: ImageRef, cropRect: RectF): Result<ImageRef> = transform(image) { bitmap ->
        Bitmap.createBitmap(bitmap, cropRect.left.roundToInt(), cropRect.top.roundToInt(), cropRect.width().roundToInt(), cropRect.height().roundToInt())
    }

    @Implementation
    fun flipNative(image: ImageRef, origin: ImageOrigin): Result<ImageRef> = transform(image) { bitmap ->
        val sx = if (origin == ImageOrigin.TOP_RIGHT || origin == ImageOrigin.BOTTOM_RIGHT) -1f else 1f
        val sy = if (origin == ImageOrigin.BOTTOM_LEFT || origin == ImageOrigin.BOTTOM_RIGHT) -1f else 1f
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postScale(sx, sy) }, false)
    }

    private fun transform(image: ImageRef, block: (Bitmap) -> Bitmap): Result<ImageRef> =
        when (val source = image.toBitmap()) {
            is Result.Success -> try {
                Result.Success(ImageRef.fromBitmap(block(source.data)))
            } catch (e: IllegalArgumentException) {
                Result.InvalidArgumentError(e.message ?: "Invalid argument")
            }
            is Result.Failure -> source
        }
}
