package io.gallero.sdk.ui.camera

import io.gallero.sdk.camera.CameraOpenCallback

/**
 * Passes the camera-opened event on to the callback from the container's UI thread.
 */
internal class CameraOpenCallbackWrapper(
    private val container: GalleroCameraContainerView,
    private val cameraOpenCallback: CameraOpenCallback
) : CameraOpenCallback {
    override fun onCameraOpened() {
        container.post { cameraOpenCallback.onCameraOpened() }
    }
}
