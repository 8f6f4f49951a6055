package io.gallero.sdk.camera

/**
 * Told when a picture is requested and when a request is cancelled.
 */
interface CameraTakePictureCallback {
    fun onTakePictureCancelled()

    fun onTakePictureRequested()
}
