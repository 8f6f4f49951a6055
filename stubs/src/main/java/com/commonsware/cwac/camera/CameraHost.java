// Stand-in for the camera host interface of a modified CWAC-Camera library (not served): what the Camera1 view asks its host.
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public interface CameraHost extends Camera.AutoFocusCallback {
    enum RecordingHint {
        STILL_ONLY, VIDEO_ONLY, ANY, NONE
    }

    int getCameraId();

    Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters);

    boolean useFrontFacingCamera();

    boolean useFullBleedPreview();

    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    RecordingHint getRecordingHint();

    void saveImage(PictureTransaction xact, byte[] image, int imageOrientation);

    Camera.ShutterCallback getShutterCallback();
}
