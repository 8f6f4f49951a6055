/*
 * Forwards the camera's shutter callback to the static CameraHost.onShutter handler.
 */
package io.gallero.sdk.camera;

import android.hardware.Camera;

public final class CameraShutterListener implements Camera.ShutterCallback {
    @Override
    public final void onShutter() {
        CameraHost.onShutter();
    }
}
