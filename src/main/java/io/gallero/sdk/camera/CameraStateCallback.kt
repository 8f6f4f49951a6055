package io.gallero.sdk.camera

/**
 * Told when the camera resumes and pauses.
 */
interface CameraStateCallback {
    fun onResume()

    fun onPause()
}
