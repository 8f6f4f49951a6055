package io.gallero.sdk.barcode

import io.gallero.sdk.camera.CameraStateCallback

/**
 * Keeps the controller's resumed state; a pause drops a shoot that was queued.
 */
internal class CameraStateCallbackAdapter(
    @JvmField val controller: BarcodeAutoSnappingController
) : CameraStateCallback {

    override fun onResume() {
        controller.isResumed.set(true)
    }

    override fun onPause() {
        controller.isResumed.set(false)
        controller.mainThreadHandler.removeCallbacksAndMessages(null)
        controller.isAutoSnappingShooting.set(false)
    }
}
