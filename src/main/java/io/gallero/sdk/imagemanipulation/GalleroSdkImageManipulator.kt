/*
 * Exposes image resize, rotate, crop and flip operations, each running a native counterpart inside
 * runDisposing while holding the instance lock. Instances come only from create, which first
 * initializes the native side and then starts the disposing timer.
 */
package io.gallero.sdk.imagemanipulation

import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

class GalleroSdkImageManipulator private constructor() : SelfDisposable(), ImageManipulator {

    @Synchronized override fun resize(image: ImageRef, size: Int): Result<ImageRef> = runDisposing { resizeNative(image, size) }

    @Synchronized override fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef> =
            runDisposing { rotateNative(image, rotation) }

    @Synchronized override fun cropRect(image: ImageRef, rect: RectF): Result<ImageRef> =
            runDisposing { cropRectNative(image, rect) }

    @Synchronized override fun flip(image: ImageRef, origin: ImageOrigin): Result<ImageRef> =
            runDisposing { flipNative(image, origin) }

    external override fun disposeNative()

    private external fun resizeNative(image: ImageRef, size: Int): Result<ImageRef>
    private external fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef>
    private external fun cropRectNative(image: ImageRef, cropRect: RectF): Result<ImageRef>
    private external fun flipNative(image: ImageRef, origin: ImageOrigin): Result<ImageRef>
    private external fun initNative(): Result<Unit>

    override fun init(): Result<Unit> = initNative()

    companion object {
        @JvmStatic
        fun create() = GalleroSdkImageManipulator().also { it.init().getOrThrow(); it.startDisposingTimer() }
    }
}
