/*
 * Turns an autofocus completion into either a picture or a cancellation on a GalleroCameraView.
 * onAutoFocusCompleted logs the call, then posts completeShootAfterFocus to the view so that it
 * runs after the view's configured delay.
 */
package io.gallero.sdk.camera;

import io.gallero.sdk.util.log.LoggerProvider;

public final class FocusCompletionListener implements CameraView.AutofocusCallback {
    public final GalleroCameraView galleroCameraView;

    public FocusCompletionListener(GalleroCameraView cameraView) {
        this.galleroCameraView = cameraView;
    }

    // Takes the pending shot once focusing is done, otherwise cancels the picture request.
    public static final void completeShootAfterFocus(GalleroCameraView view) {
        // The state is read when the posted task runs, so a state change during the delay decides
        // the outcome.
        if (view.state == CameraState.PENDING_SHOOT) {
            view.shootPicture();
            return;
        }
        // State returns to IDLE before the cancellation is reported, so listeners already see the
        // idle view.
        view.state = CameraState.IDLE;
        view.notifyTakePictureCancelled();
    }

    @Override
    public void onAutoFocusCompleted() {
        LoggerProvider.getLogger().logMethod();
        GalleroCameraView cameraView = this.galleroCameraView;
        // completeShootAfterFocus runs only after
        // getDelayAfterFocusCompleteMs() has passed.
        cameraView.postDelayed(() -> completeShootAfterFocus(cameraView), cameraView.getDelayAfterFocusCompleteMs());
    }
}
