/*
 * Clears the controller's auto-snapping state when a picture arrives.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef

internal class BarcodeAutoSnappingPictureCallback(
    @JvmField val controller: BarcodeAutoSnappingController
) : PictureCallback() {

    override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
        controller.apply {
            // Passing null removes every pending callback and message on this handler, including
            // any barcodesScanned post still queued.
            mainThreadHandler.removeCallbacksAndMessages(null)
            isAutoSnappingShooting.set(false)
        }
    }
}
