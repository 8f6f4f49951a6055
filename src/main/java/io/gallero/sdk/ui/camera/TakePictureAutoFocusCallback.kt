/*
 * Once autofocus completes, schedules tryTakePicture on the view's message queue after
 * delayAfterFocusCompleteMs, so capture waits that pause after focus.
 */
package io.gallero.sdk.ui.camera

internal class TakePictureAutoFocusCallback(private val galleroCameraXView: GalleroCameraXView) : AutoFocusCompletedListener {

    override fun onAutoFocusCompleted() {
        galleroCameraXView.logger.logMethod()
        galleroCameraXView.postDelayed(
                { galleroCameraXView.tryTakePicture() },
                galleroCameraXView.delayAfterFocusCompleteMs
        )
    }
}
