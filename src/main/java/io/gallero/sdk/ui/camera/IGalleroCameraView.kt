package io.gallero.sdk.ui.camera

import androidx.lifecycle.LifecycleOwner

import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange

/**
 * Common surface of the camera view implementations. The container forwards each call to whichever
 * implementation is currently active.
 */
interface IGalleroCameraView {
    /**
     * Enables or disables automatic adjustment of the snapping parameters.
     *
     * @param enabled adjust automatically if true
     */
    fun setSnappingAutoAdjustment(enabled: Boolean)

    /**
     * Force camera to snap images in the highest available resolution.
     *
     * @param enabled `true` forces the max resolution
     */
    fun setForceMaxSnappingSize(enabled: Boolean)

    /**
     * Force camera to snap images with the highest available quality.
     *
     * @param enabled `true` forces the max quality
     */
    fun setForceMaxSnappingQuality(enabled: Boolean)

    /**
     * Limits the number of frames per second passed to the frame analyzer.
     *
     * @param fps  maximum analyze frames per second.
     */
    fun setAnalyzerFpsLimit(fps: Float)

    /**
     * [FrameHandler] - based callback to handle preview frames.
     *
     * @param frameHandler handler, preview frames will be dispatched to
     */
    fun addFrameHandler(frameHandler: FrameHandler)

    /**
     * Remove [FrameHandler] instance.
     */
    fun removeFrameHandler(frameHandler: FrameHandler)

    /**
     * Enables or disables square frame size.
     */
    fun setSquareFrameSizeEnabled(enabled: Boolean)

    /**
     * Enables or disables the shutter sound.
     *
     * @param enabled `true` enables the sound.
     */
    fun setShutterSound(enabled: Boolean)

    /**
     * May be null. The container falls back to other owners when it creates an implementation.
     */
    var lifecycleOwner: LifecycleOwner?
    fun lockToPortrait(lockPicture: Boolean)
    fun lockToLandscape(lockPicture: Boolean)
    fun unlockOrientation()

    /**
     * Set this to `true` if you want to enable the torch/flashlight.
     */
    fun useFlash(useFlash: Boolean)

    /**
     * Checks whether the flash is enabled right now.
     */
    val isFlashEnabled: Boolean
    fun setPreviewMode(mode: CameraPreviewMode)

    fun stopPreview()

    fun startPreview()

    /**
     * Accepts null.
     */
    fun setCaptureCallback(captureCallback: CaptureCallback?)

    fun continuousFocus()

    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean)

    /**
     * Set this to `true` if you want to enable the zoom by pinching.
     */
    fun usePinchToZoom(usePinchToZoom: Boolean)
    /**
     * The callback type is nested in GalleroCameraXView but is part of this interface, so every
     * implementation exposes it.
     */
    var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback?
    var supportedZoomRange: ZoomRange

    /**
     * Set the zoom level.
     */
    fun setPhysicalZoom(zoomLevel: Float)

    /**
     * Set the physical zoom range.
     */
    fun setPhysicalZoomRange(zoomRange: ZoomRange)

    /**
     * Set animation enabled or disabled while snapping.
     */
    fun isSnapAnimationEnabled(enabled: Boolean)

    fun lockMinFocusDistance(lock: Boolean)
    /**
     * Callbacks are added and removed by instance. Each add should be paired with a remove of the
     * same object.
     */
    fun addPictureCallback(pictureCallback: BasePictureCallback)
    fun removePictureCallback(pictureCallback: BasePictureCallback)

    /**
     * Picture callback that gets called when the picture is taken.
     */
    fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback)

    /**
     * Removes take picture callback.
     */
    fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback)

    /**
     * Camera state callback that gets called while camera state changes.
     */
    fun addCameraStateCallback(cameraStateCallback: CameraStateCallback)

    /**
     * Removes camera state callback.
     */
    fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback)
    /**
     * Holds a single callback, unlike the add/remove pairs above. The container wraps it before
     * passing it on.
     */
    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback)

    /**
     * Returns FrameHandler by its class.
     */
    fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T?

    /**
     * Sets the camera module you want to use for capturing.
     */
    fun setCameraModule(cameraModule: CameraModule)
    /**
     * Separate from stopPreview and startPreview.
     */
    fun restartPreview()

    /**
     * Call this to take a picture.
     *
     * @param acquireFocus whether to acquire focus before taking the picture
     */
    fun takePicture(acquireFocus: Boolean)

    /**
     * Call this to take a picture.
     *
     * @param acquireFocus whether to acquire focus before taking the picture
     * @param isCapturedAutomatically whether the picture is captured automatically
     */
    fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean)

    /**
     * Triggers the auto focus.
     */
    fun autoFocus()
    fun setLiveScannerResolution(scannerResolution: CameraLiveScannerResolution)

    /**
     * The delay after the focus is completed, in milliseconds.
     */
    var delayAfterFocusCompleteMs: Long
}
