/*
 * Runs one of seven static CameraView operations on the held view, chosen by the action code:
 * restarting continuous focus, hiding the focus rectangle, starting autofocus, reporting that the
 * camera opened, or applying optical or absolute zoom. Any code outside 0 to 5, including an
 * unexpected one, handles a focus timeout instead.
 */
package io.gallero.sdk.camera;

public final class CameraViewTask implements Runnable {
    public final int action;
    public final CameraView taskId;

    public CameraViewTask(CameraView cameraView, int i) {
        this.action = i;
        this.taskId = cameraView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                CameraView.restartContinuousFocus(this.taskId);
                return;
            case 1:
                CameraView.hideFocusRect(this.taskId);
                return;
            case 2:
                CameraView.startAutoFocus(this.taskId);
                return;
            case 3:
                CameraView.notifyCameraOpened(this.taskId);
                return;
            case 4:
                CameraView.applyOpticalZoom(this.taskId);
                return;
            case 5:
                CameraView.applyAbsoluteZoom(this.taskId);
                return;
            default:
                CameraView.onFocusTimeout(this.taskId);
                return;
        }
    }
}
