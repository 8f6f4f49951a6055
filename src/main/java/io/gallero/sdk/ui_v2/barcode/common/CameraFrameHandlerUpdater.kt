/*
 * Callback applied to a camera view that connects the view model's frame handler to it, doing
 * nothing while the screen is paused or when no frame handler exists.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

internal class CameraFrameHandlerUpdater(
    private val paused: Boolean,
    private val viewModel: BaseBarcodeViewModel,
    private val reattach: Boolean,
    private val resultHandler: BarcodeScannerFrameHandler.ResultHandler,
) : (IGalleroCameraView) -> Unit {
    override fun invoke(camera: IGalleroCameraView) {
        // Don't re-attach if the screen is paused
        if (paused) {
            return
        }

        val frameHandler = viewModel.frameHandler ?: return
        // With reattach set, the result handler is removed before being added so it is not
        // registered twice on the frame handler.
        if (reattach) {
            frameHandler.removeResultHandler(resultHandler)
            frameHandler.addResultHandler(resultHandler)
        }
        // Removing first means repeated invocations re-add the frame handler rather than adding it
        // alongside an existing registration.
        camera.removeFrameHandler(frameHandler)
        camera.addFrameHandler(frameHandler)
    }
}
