package io.gallero.sdk.camera

import android.graphics.PointF

import io.gallero.sdk.image.ImageRef

/**
 * Receives every picture a camera view takes, with its orientation, the finder polygon and whether
 * it was captured automatically.
 */
interface BasePictureCallback {
    fun onPictureTakenInternal(
        image: ImageRef,
        imageOrientation: Int,
        finderRect: List<PointF>,
        isCapturedAutomatically: Boolean
    )
}
