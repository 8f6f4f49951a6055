/*
 * Shows a camera preview built on the android.hardware.Camera API, with a SnapFlashView stacked
 * over it that flashes on every capture. Setup, zoom, focus and picture calls are passed on to the
 * inner CameraView and its CameraHost, and options this backend lacks are only logged as errors.
 * Two pieces of state are shared across calls: the running flag, set in onResume and cleared in
 * onPause, and the capture state, which moves from IDLE to PENDING_SHOOT or SHOOTING. Flash, focus
 * and preview calls do nothing until onResume has set running, and running is only set while the
 * license is active.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.PointF
import android.hardware.Camera
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

import com.commonsware.cwac.camera.PictureTransaction

import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.UiZoomDelegate
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import io.gallero.sdk.util.thread.ExecutionUtils

/**
 * Finder view attribute handling is delegated to an implementation built from the same context and
 * attrs, which is where the finderViewId read in init comes from.
 */
class GalleroCameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    IGalleroCameraView, UiZoomDelegate, FinderViewAttributeHandler by FinderViewAttributeHandlerImpl(
        context,
        attrs
    ) {

    /**
     * Lets the view be created from code without XML attributes.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Read each time a picture arrives through the internal picture callback added in init, so it
     * can be set or replaced at any time.
     */
    private var captureCallback: CaptureCallback? = null

    override var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback? = null
    /**
     * True only between an onResume that found an active license and the next onPause; most
     * preview, focus and flash calls check it and return early when false.
     */
    private var running = false
    @JvmField
    internal var state = CameraState.IDLE
    /**
     * LinkedHashSet keeps callbacks in registration order and ignores a callback that is added
     * twice.
     */
    private val cameraStateCallbacks: MutableSet<CameraStateCallback> = LinkedHashSet()
    private val takePictureCallbacks: MutableSet<CameraTakePictureCallback> = LinkedHashSet()
    private val logger: Logger = LoggerProvider.getLogger()
    override var delayAfterFocusCompleteMs: Long = 20

    override var supportedZoomRange = ZoomRange(0f, 0f)

    private val snapAnimationView = SnapFlashView(context)
    private val cameraView: CameraView
    private val cameraHost: CameraHost = CameraHost(context)

    /**
     * Turns the torch on or off.
     */
    override fun useFlash(useFlash: Boolean) {
        // The torch mode is set only when the camera is running and the current parameters report
        // flash support; in any other case the call is silently ignored.
        logger.logMethod()
        if (running)
            if (Utils.isFlashSupported(cameraView.cameraParameters))
                cameraView.setFlashMode(if (useFlash) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF)
    }

    init {
        // The host and the focus listener are attached before the view is added, so they are
        // already in place when the camera opens.
        cameraView = CameraView(context)
        cameraView.setCameraHost(cameraHost)

        cameraView.setAutofocusCallback(FocusCompletionListener(this))
        cameraView.setFinderViewId(finderViewId)

        // The preview sits at index 0 and fills this layout, and the overlay sits at index 1 above
        // it; onLayout depends on this order.
        addView(cameraView, 0, FrameLayout.LayoutParams(-1, -1, 17))
        addView(snapAnimationView, 1, FrameLayout.LayoutParams(-1, -1))
        // Internal picture callback that turns each delivered picture into a client
        // onImageCaptured call.
        addPictureCallback(object : BasePictureCallback {
            override fun onPictureTakenInternal(
                image: ImageRef,
                imageOrientation: Int,
                finderRect: List<PointF>,
                isCapturedAutomatically: Boolean
            ) {
                captureCallback?.onImageCaptured()
            }
        })
        cameraView.setCaptureCallback( object : CaptureCallback {
            override fun onImageCaptured() {
                // post runs the flash animation on the UI thread, whatever thread the capture
                // callback arrives on.
                post { snapAnimationView.playSelf() }
            }
        })
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        logger.logMethod()
        cameraView.setCameraOpenCallback(cameraOpenCallback)
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    /**
     * Both halves check running, so this does nothing while the view is paused.
     */
    override fun restartPreview() {
        stopPreview()
        startPreview()
    }

    /**
     * Found once, when the view is constructed, and kept unless assigned again.
     */
    override var lifecycleOwner: LifecycleOwner? = findViewTreeLifecycleOwner()

    override fun setLiveScannerResolution(scannerResolution: CameraLiveScannerResolution) {
        logger.logMethod()
    }

    override fun isSnapAnimationEnabled(enabled: Boolean) {
        // This method and the other unsupported options below only log an error and change
        // nothing.
        logger.e(GalleroCameraView::class.java.simpleName, "Camera 1 API doesn't support snapping auto adjustment")
    }



    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        logger.e(GalleroCameraView::class.java.simpleName, "Camera 1 API doesn't support snapping auto adjustment")
    }

    override fun lockMinFocusDistance(lock: Boolean) {
        logger.e(GalleroCameraView::class.java.simpleName, "Camera 1 API doesn't support min focus distance lock!")
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        logger.e(GalleroCameraView::class.java.simpleName, "Camera 1 API doesn't support physical zoom range!")
    }



    override fun setPhysicalZoom(zoomLevel: Float) {
        logger.logMethod()
        // The value goes to the camera view unchanged; setUiZoomLevel uses the same path without
        // any conversion.
        cameraView.setAbsoluteZoomValue(zoomLevel)
    }

    override fun setUiZoomLevel(zoomLevel: Float) {
        setPhysicalZoom(zoomLevel)
    }



    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        logger.logMethod()
        cameraView.usePinchToZoom(usePinchToZoom)
    }

    override fun setAnalyzerFpsLimit(fps: Float) {
        logger.e(GalleroCameraView::class.java.simpleName, "Camera 1 API doesn't support analyzer fps limit")
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        logger.e(GalleroCameraView::class.java.simpleName, "Camera 1 API doesn't support forced max snapping size")
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        logger.e(GalleroCameraView::class.java.simpleName, "Camera 1 API doesn't support forced max snapping quality")
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        logger.logMethod()
        // Stored on the host, so it applies when the host is next asked for preview settings.
        cameraHost.previewMode = mode
    }

    /**
     * List of all available values of picture size for this device.
     */
    val supportedPictureSizes: List<Camera.Size?>
        get() {
            logger.logMethod()
            // The parameters are null when no camera is open, and the result is then an empty
            // list.
            val p = cameraView.cameraParameters
            return p?.supportedPictureSizes ?: emptyList<Camera.Size>()
        }

    /**
     * List of all available values of preview size for this device.
     */
    val supportedPreviewSizes: List<Camera.Size?>
        get() {
            logger.logMethod()
            val p = cameraView.cameraParameters
            return p?.supportedPreviewSizes ?: emptyList<Camera.Size>()
        }

    fun getPreviewBuffer(): PreviewBuffer? {
        return cameraView.getPreviewBuffer()
    }

    /**
     * Sets a custom module to change the default behaviour of the camera view.
     */
    override fun setCameraModule(cameraModule: CameraModule) {
        logger.logMethod()
        cameraView.setCameraModule(cameraModule)
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        // Frame handlers belong to the preview buffer, so they receive preview frames for as long
        // as they stay attached to it.
        cameraView.getPreviewBuffer().addFrameHandler(frameHandler)
    }

    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return cameraView.getPreviewBuffer().getAttachedFrameHandler(clazz) as T?
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        cameraView.getPreviewBuffer().removeFrameHandler(frameHandler)
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        cameraView.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        // The new callback is told the current state at once, before it is stored, so it starts in
        // step even if no pause or resume happens later.
        if (running) cameraStateCallback.onResume() else cameraStateCallback.onPause()
        cameraStateCallbacks.add(cameraStateCallback)
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        cameraStateCallbacks.remove(cameraStateCallback)
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        cameraView.addPictureCallback(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        cameraView.removePictureCallback(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        snapAnimationView.cancel()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        logger.logMethod()
        super.onLayout(changed, left, top, right, bottom)

        // The first child of the camera view is taken as the preview surface; the overlays are
        // fitted to its bounds, which can be smaller than this layout.
        val previewView = cameraView.getChildAt(0)

        if (previewView != null) {
            val childCount = childCount
            val childWidthMeasureSpec =
                MeasureSpec.makeMeasureSpec(previewView.width, MeasureSpec.AT_MOST)
            val childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(previewView.height, MeasureSpec.AT_MOST)
            // The loop starts at index 1 so the camera view is skipped; the type check covers a
            // CameraView placed at a later index.
            for (i in 1 until childCount) {
                val childView = getChildAt(i)
                //skip cameraView;
                if (childView is CameraView) continue
                // Example: a 1080x1440 preview inside a 1080x1920 layout gives each overlay an
                // AT_MOST 1080x1440 measure and lays it out over the preview's own rectangle.
                childView.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                childView.layout(
                    previewView.left,
                    previewView.top,
                    previewView.right,
                    previewView.bottom
                )
            }
        }
    }

    /**
     * Stops the camera view without releasing it. Call [onResume] to start it again.
     */
    fun onPause() {
        // Throws when called off the main thread; it has no effect if the camera is already
        // paused.
        ExecutionUtils.ensureMainThread()
        logger.logMethod()
        if (running) {
            running = false
            state = CameraState.IDLE
            cameraView.onPause()
            for (c in cameraStateCallbacks) {
                c.onPause()
            }
        }
    }

    /**
     * Starts the camera view that was stopped with [onPause].
     */
    fun onResume() {
        ExecutionUtils.ensureMainThread()
        logger.logMethod()
        if (!running) {
            // running takes the license state, yet the camera view and the callbacks are still
            // resumed; with an inactive license running stays false and the next onResume runs
            // this block again.
            running = SapSingleton.getInstance().isLicenseActive()
            state = CameraState.IDLE
            cameraView.onResume()
            for (c in cameraStateCallbacks) {
                c.onResume()
            }
        }
    }

    /**
     * Sets the default preview size of the camera host and the camera view.
     */
    fun setPreviewSize(previewSize: Camera.Size) {
        logger.logMethod()
        // Both the host and the view receive the size, so they agree on the default the next time
        // the camera is configured.
        cameraHost.setDefaultPreviewSize(previewSize)
        cameraView.setDefaultPreviewSize(previewSize)
    }

    /**
     * Sets the default picture size of the camera host and the camera view.
     */
    fun setPictureSize(pictureSize: Camera.Size) {
        logger.logMethod()
        cameraHost.setDefaultPictureSize(pictureSize)
        cameraView.setDefaultPictureSize(pictureSize)
    }

    override fun takePicture(acquireFocus: Boolean) {
        // Manual capture: the picture is not marked as taken automatically.
        takePicture(acquireFocus, false)
    }

    /**
     * Enable or disable shutter sound.
     */
    override fun setShutterSound(enabled: Boolean) {
        logger.logMethod()
        cameraHost.setShutterSound(enabled)
        cameraView.setShutterSound(enabled)
    }

    @Synchronized
    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        logger.logMethod()

        // Stored on the host before the license check, so the flag changes even when no picture is
        // taken.
        cameraHost.setIsCapturedAutomatically(isCapturedAutomatically)

        if (!SapSingleton.getInstance().isLicenseActive()) return

        // A capture already in progress is cancelled first. Example: state PENDING_SHOOT, running
        // true, acquireFocus false notifies onTakePictureCancelled and then shoots at once. When
        // the camera is not running, the method stops after the cancel.
        if (state != CameraState.IDLE) {
            state = CameraState.IDLE
            for (cb in takePictureCallbacks) {
                cb.onTakePictureCancelled()
            }
            if (!running) return
        }
        if (acquireFocus) {
            // Records that a shot is waiting on focus; autoFocus itself returns early when the
            // camera is not running.
            state = CameraState.PENDING_SHOOT
            autoFocus()
        } else {
            shootPicture()
        }
    }

    override val isFlashEnabled: Boolean
        get() = Camera.Parameters.FLASH_MODE_TORCH == cameraView.flashMode

    override fun autoFocus() {
        logger.logMethod()
        if (!running) return
        cameraView.autoFocus()
    }

    override fun continuousFocus() {
        logger.logMethod()
        if (!running) return
        cameraView.continuousFocus()
    }

    override fun unlockOrientation() {
        logger.logMethod()
        cameraView.unlockOrientation()
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        logger.logMethod()
        cameraView.lockToPortrait(lockPicture)
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        logger.logMethod()
        cameraView.lockToLandscape(lockPicture)
    }

    /**
     * Shares its monitor with takePicture and startPreview, so these calls never overlap one
     * another.
     */
    @Synchronized
    override fun stopPreview() {
        logger.logMethod()
        if (!running) return
        state = CameraState.IDLE
        cameraView.stopPreview()
    }

    /**
     * Start the camera preview of the camera view that was stopped with [stopPreview].
     */
    @Synchronized
    override fun startPreview() {
        logger.logMethod()
        if (!running) return
        state = CameraState.IDLE
        cameraView.startPreview()
    }

    fun setAutoFocusSound(enabled: Boolean) {
        logger.logMethod()
        cameraHost.setAutoFocusSound(enabled)
    }

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {
        logger.e(GalleroCameraView::class.java.simpleName, "Camera 1 API doesn't support square frame size")
    }

    /**
     * Notifies the take-picture callbacks without changing state.
     */
    fun notifyTakePictureCancelled() {
        for (cb in takePictureCallbacks) {
            cb.onTakePictureCancelled()
        }
    }

    fun shootPicture() {
        // SHOOTING is set before the camera is called, so a takePicture that arrives meanwhile
        // sees a capture in progress and cancels it.
        state = CameraState.SHOOTING
        try {
            val parameters = cameraView.cameraParameters
            val options = PictureTransaction(cameraHost)
            // Asks for the JPEG bytes but not a decoded bitmap, and for the preview to restart
            // once the picture is taken.
            options.needBitmap = false
            options.needByteArray = true
            options.restartPreview = true
            parameters?.flashMode
            cameraView.takePicture(options)
        } catch (e: IllegalStateException) {
            state = CameraState.IDLE
            for (cb in takePictureCallbacks) {
                cb.onTakePictureCancelled()
            }
        }
    }

    companion object
}
