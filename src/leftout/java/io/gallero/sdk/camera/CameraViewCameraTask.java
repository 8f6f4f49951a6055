/*
 * Defers one camera-parameter operation on a CameraView and its Camera, chosen by the action code.
 * Action 0 applies parameters and 1 syncs them. Any other value syncs parameters from the camera
 * through the pinch-to-zoom listener class.
 */
package io.gallero.sdk.camera;

import android.hardware.Camera;

public final class CameraViewCameraTask implements Runnable {

    public final int action;
    public final CameraView taskId;
    public final Camera camera;

    public CameraViewCameraTask(CameraView cameraView, Camera camera, int i) {
        this.action = i;
        this.taskId = cameraView;
        this.camera = camera;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                CameraView.applyCameraParameters(this.taskId, this.camera);
                return;
            case 1:
                CameraView.syncCameraParameters(this.taskId, this.camera);
                return;
            // Any code other than 0 or 1 lands here.
            default:
                CameraView$setUpPinchToZoom$listener$1.syncParametersFromCamera(this.taskId, this.camera);
                return;
        }
    }
}
