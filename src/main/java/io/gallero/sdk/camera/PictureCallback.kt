package io.gallero.sdk.camera

import android.graphics.PointF

import io.gallero.sdk.image.ImageRef

/**
 * Adapts the internal capture callback to the simpler onPictureTaken signature.
 */
abstract class PictureCallback : BasePictureCallback {
    companion object {
        /**
         * No-op instance for places where a callback is required but nothing should happen; Java
         * sees it as a static field.
         */
        @JvmField
        val NULL: PictureCallback = object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
            }
        }
    }

    /**
     * The finder polygon is dropped here; only the orientation and the auto-capture flag reach
     * onPictureTaken.
     */
    override fun onPictureTakenInternal(
        image: ImageRef,
        imageOrientation: Int,
        finderRect: List<PointF>,
        isCapturedAutomatically: Boolean
    ) {
        onPictureTaken(image, CaptureInfo(imageOrientation, isCapturedAutomatically))
    }

    /**
     * Method that is called when a picture has been taken.
     * @param image original unrotated and uncropped image (requires a subsequent rotation and
     *              cropping by the screen finder view)
     * @param captureInfo image capture info
     */
    abstract fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo)
}
