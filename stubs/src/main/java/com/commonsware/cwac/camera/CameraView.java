// Stand-in for the Camera1 preview view of a modified CWAC-Camera library (not served): opens the host's camera, shows its preview and takes pictures, on one camera thread.
package com.commonsware.cwac.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class CameraView extends ViewGroup implements SurfaceHolder.Callback, Camera.AutoFocusCallback {
    private static final HandlerThread CAMERA_THREAD = new HandlerThread("CAMERA");

    static {
        CAMERA_THREAD.start();
    }

    /** The camera thread: every camera call ending in Sync runs on it. */
    public static final Handler dot = new Handler(CAMERA_THREAD.getLooper());

    private final SurfaceView surfaceView;
    private CameraHost host;
    private Camera camera;
    private Camera.Size previewSize;
    private Camera.Size defaultPreviewSize;
    private Camera.Size defaultPictureSize;
    private boolean surfaceReady;
    private boolean inPreview;
    private int lockedOrientation = -1;

    public CameraView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void setCameraHost(CameraHost host) {
        this.host = host;
    }

    public CameraHost getCameraHost() {
        return host;
    }

    /** Opens the host's camera on the camera thread. */
    public void onResume() {
        dot.post(() -> {
            if (camera != null || host == null) {
                return;
            }
            // A failed open is not reported to the host here, whereas public CWAC-Camera calls the
            // host's onCameraFail.
            try {
                Camera opened = Camera.open(host.getCameraId());
                camera = opened;
                post(() -> {
                    onCameraOpen(opened);
                    if (surfaceReady) {
                        startPreview();
                    }
                });
            } catch (RuntimeException e) {
                // no camera: the view stays empty
            }
        });
    }

    /** Stops the preview and releases the camera. */
    public void onPause() {
        dot.post(() -> {
            if (camera != null) {
                stopPreviewSync();
                camera.release();
                camera = null;
            }
        });
    }

    public void onCameraOpen(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        previewSize = defaultPreviewSize != null ? defaultPreviewSize
                : host.getPreviewSize(getDisplayOrientation(), getWidth(), getHeight(), parameters);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        if (defaultPictureSize != null) {
            parameters.setPictureSize(defaultPictureSize.width, defaultPictureSize.height);
        }
        camera.setParameters(host.adjustPreviewParameters(parameters));
        camera.setDisplayOrientation(getDisplayOrientation());
        requestLayout();
    }

    public boolean isAutoFocusAvailable() {
        return inPreview;
    }

    public void startPreview() {
        dot.post(this::startPreviewSync);
    }

    public void startPreviewSync() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            inPreview = true;
        } catch (Exception e) {
            inPreview = false;
        }
    }

    public void stopPreview() {
        dot.post(this::stopPreviewSync);
    }

    public void stopPreviewSync() {
        if (camera != null && inPreview) {
            camera.stopPreview();
        }
        inPreview = false;
    }

    public void takePicture(PictureTransaction xact) {
        dot.post(() -> takePictureSync(xact));
    }

    /** Takes a JPEG picture and hands its bytes and orientation to the transaction's host. */
    public void takePictureSync(PictureTransaction xact) {
        if (camera == null || !inPreview) {
            throw new IllegalStateException("Preview mode must have started before you can take a picture");
        }
        int orientation = lockedOrientation >= 0 ? lockedOrientation : getDisplayOrientation();
        inPreview = false;
        camera.takePicture(xact.host.getShutterCallback(), null, (data, cam) -> {
            if (xact.needByteArray) {
                xact.host.saveImage(xact, data, orientation);
            }
            if (xact.restartPreview) {
                startPreviewSync();
            }
        });
    }

    public void autoFocusSync() {
        if (camera != null && inPreview) {
            camera.autoFocus(this);
        }
    }

    public void cancelAutoFocusSync() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (host != null) {
            host.onAutoFocus(success, camera);
        }
    }

    public Camera.Parameters getCameraParameters() {
        return camera != null ? camera.getParameters() : null;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        dot.post(() -> setCameraParametersSync(parameters));
    }

    public void setCameraParametersSync(Camera.Parameters parameters) {
        if (camera != null && parameters != null) {
            camera.setParameters(parameters);
        }
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public void setDefaultPreviewSize(Camera.Size size) {
        defaultPreviewSize = size;
    }

    public void setDefaultPictureSize(Camera.Size size) {
        defaultPictureSize = size;
    }

    public String getFlashMode() {
        Camera.Parameters parameters = getCameraParameters();
        return parameters != null ? parameters.getFlashMode() : null;
    }

    public void setFlashMode(String mode) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            parameters.setFlashMode(mode);
            setCameraParameters(parameters);
        }
    }

    public ZoomTransaction zoomTo(int level) {
        if (camera == null) {
            throw new IllegalStateException("Camera is not open");
        }
        return new ZoomTransaction(camera, level);
    }

    public void setPreviewCallbackSync(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(callback);
        }
    }

    public void addPreviewCallbackBuffer(byte[] buffer) {
        dot.post(() -> addPreviewCallbackBufferSync(buffer));
    }

    public void addPreviewCallbackBufferSync(byte[] buffer) {
        if (camera != null) {
            camera.addCallbackBuffer(buffer);
        }
    }

    /** The clockwise turn of the camera image for the current display rotation. */
    public int getDisplayOrientation() {
        if (host == null) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(host.getCameraId(), info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void lockToPortrait(boolean lockPicture) {
        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lockPicture ? 90 : -1);
    }

    public void lockToLandscape(boolean lockPicture) {
        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lockPicture ? 0 : -1);
    }

    public void unlockOrientation() {
        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, -1);
    }

    private void lockOrientation(int screenOrientation, int pictureOrientation) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(screenOrientation);
        }
        lockedOrientation = pictureOrientation;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    /**
     * Surface size changes are ignored here, whereas public CWAC-Camera's surface callback sets up
     * the preview for the new size at this point.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /** Centres the preview surface, covering the view (full bleed) or fitting inside it. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        int previewWidth = width;
        int previewHeight = height;
        if (previewSize != null && width > 0 && height > 0) {
            boolean turned = getDisplayOrientation() % 180 != 0;
            previewWidth = turned ? previewSize.height : previewSize.width;
            previewHeight = turned ? previewSize.width : previewSize.height;
        }
        float scaleX = width / (float) previewWidth;
        float scaleY = height / (float) previewHeight;
        boolean fullBleed = host == null || host.useFullBleedPreview();
        float scale = fullBleed ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        int scaledWidth = (int) (previewWidth * scale);
        int scaledHeight = (int) (previewHeight * scale);
        child.layout((width - scaledWidth) / 2, (height - scaledHeight) / 2,
                (width + scaledWidth) / 2, (height + scaledHeight) / 2);
    }
}
