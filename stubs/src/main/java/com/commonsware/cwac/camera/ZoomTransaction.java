// Stand-in for the zoom request of a modified CWAC-Camera library (not served).
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public class ZoomTransaction {
    private final Camera camera;
    private final int level;
    private Runnable onComplete;

    ZoomTransaction(Camera camera, int level) {
        this.camera = camera;
        this.level = level;
    }

    public ZoomTransaction onComplete(Runnable onComplete) {
        this.onComplete = onComplete;
        return this;
    }

    /** Sets the zoom index on the camera's parameters, then runs the completion. */
    public void go() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setZoom(level);
        camera.setParameters(parameters);
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
