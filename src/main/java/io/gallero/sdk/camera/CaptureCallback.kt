package io.gallero.sdk.camera

import android.graphics.Bitmap

/**
 * Told when the camera has captured an image, and of the outcome.
 */
interface CaptureCallback {
    fun onImageCaptured() {}

    fun success(bitmap: Bitmap?, uid: String) {}

    fun error(errorMessage: String?) {}
}
