package io.gallero.sdk.imagemanipulation

import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

/**
 * Makes new images from an [ImageRef]; the source image is left as it is.
 */
interface ImageManipulator {
    /** Scales the image so that its longer side is [size] pixels. */
    fun resize(image: ImageRef, size: Int): Result<ImageRef>

    fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef>

    /** Cuts out [rect], given in pixels of the image. */
    fun cropRect(image: ImageRef, rect: RectF): Result<ImageRef>

    /** Mirrors the image so that the corner [origin] becomes its top left. */
    fun flip(image: ImageRef, origin: ImageOrigin): Result<ImageRef>
}
