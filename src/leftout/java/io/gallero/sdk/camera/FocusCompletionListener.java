package io.gallero.sdk.camera;

public final class FocusCompletionListener implements CameraView.AutofocusCallback {
    public final GalleroCameraView galleroCameraView;

    public FocusCompletionListener(GalleroCameraView cameraView) {
        this.galleroCameraView = cameraView;
    }

    // Takes the pending shot once focusing is done, otherwise cancels the picture request.
    public static final void completeShootAfterFocus(GalleroCameraView view) {
        // Any state other than PENDING_SHOOT, even one already IDLE, ends in a reset to IDLE plus
        // a cancel notification.
        if (view.shootState == ShootState.PENDING_SHOOT) {
            view.performShoot();
            return;
        }
        view.shootState = ShootState.IDLE;
        GalleroCameraView._access$notifyTakePictureCancelled(view);
    }

    @Override
    public void onAutoFocusCompleted() {
        this.galleroCameraView.logger.logMethod();
        GalleroCameraView cameraView = this.galleroCameraView;
        // Action 1 routes to completeShootAfterFocus, which runs only after
        // getDelayAfterFocusCompleteMs() has passed.
        cameraView.postDelayed(new GalleroCameraViewTask(cameraView, 1), cameraView.getDelayAfterFocusCompleteMs());
    }
}
