/*
 * Hosts a camera view inside a FrameLayout and meets IGalleroCameraView by delegating to whatever
 * view is assigned to galleroCameraView. Each checked forwarder first runs requireCameraView and
 * then makes a safe call, so the check decides whether the call fails. The camera lifecycle is
 * kept separate from that view: onResume, onPause and onCloseCamera drive
 * customCameraLifecycleOwner. Detaching from the window closes the camera before the base
 * FrameLayout handles the detach.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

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
 * Forwards every IGalleroCameraView call to galleroCameraView. Most calls throw
 * IllegalStateException while that view is unset. Only getAttachedFrameHandler,
 * getDelayAfterFocusCompleteMs and setDelayAfterFocusCompleteMs fall back quietly instead.
 */
internal abstract class GalleroCameraWrapper(context: Context, val attrs: AttributeSet) : FrameLayout(context, attrs),
    IGalleroCameraView {

    /**
     * Must be assigned before any checked call. Every checked forwarder reads it twice, once in
     * the check and once in the call.
     */
    var galleroCameraView: IGalleroCameraView? = null

    /**
     * Camera start, stop and destroy go through this owner, not through galleroCameraView. If this
     * is set to null, onResume, onPause and onCloseCamera do nothing once the view check passes.
     */
    var customCameraLifecycleOwner: CustomCameraLifecycleOwner? = CustomCameraLifecycleOwner()
    var externalLifecycleOwner: LifecycleOwner? = null

    /**
     * Registration and removal go straight to the inner view, and the wrapper keeps no list of its
     * own. If galleroCameraView is replaced, earlier registrations stay with the old view.
     */
    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        requireCameraView()
        galleroCameraView?.addCameraStateCallback(cameraStateCallback)
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        requireCameraView()
        galleroCameraView?.addFrameHandler(frameHandler)
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        requireCameraView()
        galleroCameraView?.addPictureCallback(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        requireCameraView()
        galleroCameraView?.addTakePictureCallback(cameraTakePictureCallback)
    }

    override fun autoFocus() {
        requireCameraView()
        galleroCameraView?.autoFocus()
    }

    override fun continuousFocus() {
        requireCameraView()
        galleroCameraView?.continuousFocus()
    }

    /**
     * Unchecked: returns null both when no view is set and when the inner view has no handler of
     * that class.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        return galleroCameraView?.getAttachedFrameHandler(clazz)
    }

    /**
     * Reads 0 while no view is set.
     */
    override var delayAfterFocusCompleteMs: Long
        get() = galleroCameraView?.delayAfterFocusCompleteMs ?: 0
        set(value) {
            // No view check here either: the value is dropped while no view is set, unlike the
            // other setters.
            galleroCameraView?.delayAfterFocusCompleteMs = value
        }

    /**
     * The check throws on null first, so the false fallback is reached only if galleroCameraView
     * becomes null between the two reads.
     */
    override val isFlashEnabled: Boolean
        get() {
            requireCameraView()
            return galleroCameraView?.isFlashEnabled ?: false
        }

    override fun lockMinFocusDistance(lock: Boolean) {
        requireCameraView()
        galleroCameraView?.lockMinFocusDistance(lock)
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        requireCameraView()
        galleroCameraView?.lockToLandscape(lockPicture)
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        requireCameraView()
        galleroCameraView?.lockToPortrait(lockPicture)
    }

    /**
     * Destroys the camera through the lifecycle owner. galleroCameraView is checked here but not
     * called.
     */
    fun onCloseCamera() {
        requireCameraView()
        customCameraLifecycleOwner?.destroyCamera()
    }

    /**
     * onCloseCamera runs before the base detach, so the camera is destroyed while the view is
     * still attached. Its view check also applies on every detach.
     */
    override fun onDetachedFromWindow() {
        onCloseCamera()
        super.onDetachedFromWindow()
    }

    /**
     * onPause stops and onResume starts the camera through the same owner. Neither one calls
     * galleroCameraView beyond the check.
     */
    fun onPause() {
        requireCameraView()
        customCameraLifecycleOwner?.stopCamera()
    }

    fun onResume() {
        requireCameraView()
        customCameraLifecycleOwner?.startCamera()
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        requireCameraView()
        galleroCameraView?.removeCameraStateCallback(cameraStateCallback)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        requireCameraView()
        galleroCameraView?.removeFrameHandler(frameHandler)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        requireCameraView()
        galleroCameraView?.removePictureCallback(pictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        requireCameraView()
        galleroCameraView?.removeTakePictureCallback(cameraTakePictureCallback)
    }

    override fun restartPreview() {
        requireCameraView()
        galleroCameraView?.restartPreview()
    }

    /**
     * The limit is forwarded as given, with no range check here, so zero or negative values reach
     * the inner view.
     */
    override fun setAnalyzerFpsLimit(fps: Float) {
        requireCameraView()
        galleroCameraView?.setAnalyzerFpsLimit(fps)
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        requireCameraView()
        galleroCameraView?.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        requireCameraView()
        galleroCameraView?.setCameraModule(cameraModule)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        requireCameraView()
        galleroCameraView?.setCameraOpenCallback(cameraOpenCallback)
    }

    /**
     * Null is passed through, so the inner view decides what a null callback means.
     */
    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        requireCameraView()
        galleroCameraView?.setCaptureCallback(captureCallback)
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        requireCameraView()
        galleroCameraView?.setForceMaxSnappingQuality(enabled)
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        requireCameraView()
        galleroCameraView?.setForceMaxSnappingSize(enabled)
    }

    /**
     * The ratio is forwarded unchanged. Any clamping to the zoom range is left to the inner view.
     */
    override fun setPhysicalZoom(zoomRatio: Float) {
        requireCameraView()
        galleroCameraView?.setPhysicalZoom(zoomRatio)
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        requireCameraView()
        galleroCameraView?.setPhysicalZoomRange(zoomRange)
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        requireCameraView()
        galleroCameraView?.setPreviewMode(mode)
    }

    override fun setShutterSound(enabled: Boolean) {
        requireCameraView()
        galleroCameraView?.setShutterSound(enabled)
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        requireCameraView()
        galleroCameraView?.setSnappingAutoAdjustment(enabled)
    }

    override fun startPreview() {
        requireCameraView()
        galleroCameraView?.startPreview()
    }

    override fun stopPreview() {
        requireCameraView()
        galleroCameraView?.stopPreview()
    }

    /**
     * This overload does not route through the two-argument one. Each overload reaches the inner
     * view's matching overload.
     */
    override fun takePicture(acquireFocus: Boolean) {
        requireCameraView()
        galleroCameraView?.takePicture(acquireFocus)
    }

    override fun unlockOrientation() {
        requireCameraView()
        galleroCameraView?.unlockOrientation()
    }

    override fun useFlash(useFlash: Boolean) {
        requireCameraView()
        galleroCameraView?.useFlash(useFlash)
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        requireCameraView()
        galleroCameraView?.usePinchToZoom(usePinchToZoom)
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        requireCameraView()
        galleroCameraView?.takePicture(acquireFocus, isCapturedAutomatically)
    }

    /**
     * Throws IllegalStateException when galleroCameraView is null and returns nothing otherwise,
     * so callers keep using safe calls on the view.
     */
    fun requireCameraView() {
        // Elvis with throw: when the view is non-null, the expression does nothing.
        galleroCameraView ?: throw IllegalStateException("CameraView is not set")
    }
}
