package io.gallero.sdk.barcode

import io.gallero.sdk.camera.CameraTakePictureCallback

/**
 * A cancelled picture frees the controller to queue the next shoot.
 */
internal class TakePictureCallbackAdapter(
    @JvmField val controller: BarcodeAutoSnappingController
) : CameraTakePictureCallback {

    override fun onTakePictureCancelled() {
        controller.isAutoSnappingShooting.set(false)
    }

    override fun onTakePictureRequested() = Unit
}
