package io.gallero.sdk.camera

/**
 * Notified after the camera opens; NULL is a static no-op instance.
 */
fun interface CameraOpenCallback {
    fun onCameraOpened()
    companion object {
        @JvmField
        val NULL = CameraOpenCallback { }
    }
}
