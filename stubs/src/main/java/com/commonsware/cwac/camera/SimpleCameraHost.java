// Stand-in for the default camera host of a modified CWAC-Camera library (not served): plain Camera1 choices.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaActionSound;

public class SimpleCameraHost implements CameraHost {
    private final Context context;

    public SimpleCameraHost(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The first camera facing the way useFrontFacingCamera asks, else camera 0. */
    @Override
    public int getCameraId() {
        int wanted = useFrontFacingCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        // This gives camera 0 even when the device has no cameras, whereas the public
        // SimpleCameraHost gives -1.
        return 0;
    }

    @Override
    public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
        return parameters;
    }

    @Override
    public boolean useFrontFacingCamera() {
        return false;
    }

    @Override
    public boolean useFullBleedPreview() {
        return true;
    }

    /**
     * This ignores the orientation and view size and takes the largest size, whereas public
     * CWAC-Camera picks a size whose aspect ratio matches them.
     */
    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        return largest(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize());
    }

    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        return largest(parameters.getSupportedPictureSizes(), parameters.getPictureSize());
    }

    @Override
    public RecordingHint getRecordingHint() {
        return RecordingHint.NONE;
    }

    /**
     * The bytes are dropped here, whereas the public SimpleCameraHost writes them to a photo file.
     */
    @Override
    public void saveImage(PictureTransaction xact, byte[] image, int imageOrientation) {
    }

    /** Plays the focus sound once a focus run succeeded. */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            new MediaActionSound().play(MediaActionSound.FOCUS_COMPLETE);
        }
    }

    @Override
    public Camera.ShutterCallback getShutterCallback() {
        return null;
    }

    private static Camera.Size largest(java.util.List<Camera.Size> sizes, Camera.Size fallback) {
        Camera.Size result = fallback;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (result == null || size.width * size.height > result.width * result.height) {
                    result = size;
                }
            }
        }
        return result;
    }
}
