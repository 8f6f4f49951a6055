/*
 * Shows a CameraX preview and binds three use cases to a lifecycle owner: Preview into the
 * PreviewView, ImageCapture for pictures, and ImageAnalysis for live frames. bindCamera is the one
 * place that builds and binds them. Attaching, setting a lifecycle owner, startPreview,
 * restartPreview and changes to the camera module or scanner resolution all go through it, while
 * detaching and stopPreview unbind. Live frames run on one analyzer thread, are throttled by the
 * fps limit, and are offered to frame handlers in insertion order until one consumes the frame. A
 * picture request records the finder geometry, optionally focuses at the centre, and then captures
 * on the main thread.
 */
package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.IFinderCoreMath
import io.gallero.sdk.camera.SnapFlashView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.ShutterSound
import io.gallero.sdk.util.view.unwrapLifecycleOwner

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Camera view on CameraX: a preview, live frames to the frame handlers (ImageAnalysis) and
 * pictures to the picture callbacks (ImageCapture). The camera is bound to the lifecycle owner
 * once the view is attached; without a camera nothing is bound and the view stays empty.
 */
class GalleroCameraXView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), IGalleroCameraView, UiZoomDelegate,
    FinderViewAttributeHandler by FinderViewAttributeHandlerImpl(context, attrs) {

    /**
     * Told the zoom ratio a pinch has set.
     */
    abstract class PinchToZoomCallback {
        abstract fun onPinchedToValue(zoomRatio: Float)
    }

    internal val logger: Logger = LoggerProvider.logger

    init {
        // Inflation must happen before the requireViewById properties below, because Kotlin runs
        // initializers and init blocks in declaration order. If this block ran after them, those
        // lookups would throw.
        LayoutInflater.from(context).inflate(R.layout.gallero_camerax_view, this, true)
    }

    private val previewView: PreviewView = ViewCompat.requireViewById(this, R.id.camera_preview_view)
    private val frozenPreviewView: ImageView = ViewCompat.requireViewById(this, R.id.frozen_preview_overlay_view)
    private val flashView: SnapFlashView = ViewCompat.requireViewById(this, R.id.flashView)

    /**
     * Set only after a successful bind and cleared on detach and stopPreview. While it is null,
     * focus, torch and zoom calls do nothing, and capture requests are cancelled.
     */
    internal var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Replaced on each bind but not cleared on unbind. tryTakePicture therefore also checks
     * camera.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * The bounds that setPhysicalZoom clamps to. It is set by setPhysicalZoomRange and is separate
     * from supportedZoomRange.
     */
    internal var zoomRange = ZoomRange()
    override var supportedZoomRange = ZoomRange()
    override var pinchToZoomListener: PinchToZoomCallback? = null
    override var delayAfterFocusCompleteMs: Long = 0L

    internal val pictureProcessingExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * A single thread, so analyzeFrame never overlaps itself and lastAnalyzedFrameMs needs no
     * lock.
     */
    private val analyzerExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Copy-on-write sets let callbacks be added or removed while another thread iterates over
     * them.
     */
    internal val pictureCallbacks = CopyOnWriteArraySet<BasePictureCallback>()
    private val takePictureCallbacks = CopyOnWriteArraySet<CameraTakePictureCallback>()
    private val cameraStateCallbacks = mutableSetOf<CameraStateCallbackWrapper>()
    /**
     * Guarded by synchronizing on the set itself: the UI thread adds and removes handlers while
     * the analyzer thread copies them. LinkedHashSet keeps insertion order, which decides which
     * handler sees a frame first.
     */
    private val frameHandlers = LinkedHashSet<FrameHandler>()

    internal val shutterSound = ShutterSound()
    internal var shutterSoundEnabled = true
    internal var captureCallback: CaptureCallback? = null
    private var cameraOpenCallback: CameraOpenCallback? = null

    /**
     * The finder polygon (normalised) and the auto-capture flag of the picture being taken.
     */
    internal var captureInfo: List<PointF> = emptyList()
    internal var currentCameraData: Boolean = false

    private var finderCoreMath: IFinderCoreMath? = null
    private var cameraModule = CameraModule.BACK
    private var previewMode = CameraPreviewMode.FILL_IN
    private var liveScannerResolution = CameraLiveScannerResolution.FULL_HD
    /**
     * A value of 0 or less means no limit. Otherwise, frames that arrive within 1000/fps ms of the
     * last analysed frame are dropped.
     */
    private var analyzerFpsLimit = 0f
    private var lastAnalyzedFrameMs = 0L
    private var forceMaxSnappingQuality = false
    private var flashEnabled = false
    private var snapAnimationEnabled = true
    private var pinchToZoomEnabled = true
    private var autoFocusOnTouch = true
    /**
     * Set by stopPreview. While it is true, bindCamera unbinds but builds nothing until
     * startPreview clears it.
     */
    private var previewStopped = false

    private val scaleGestureDetector = ScaleGestureDetector(context, PinchToZoomScaleListener(this))

    private var lifecycleOwnerField: LifecycleOwner? = null

    /**
     * Resolution order: an explicitly set owner, then one unwrapped from the context, then the
     * view tree's owner. A null result means bindCamera binds nothing.
     */
    override var lifecycleOwner: LifecycleOwner?
        get() = lifecycleOwnerField ?: context.unwrapLifecycleOwner() ?: findViewTreeLifecycleOwner()
        set(value) {
            lifecycleOwnerField = value
            // Setting an owner while attached rebinds immediately; otherwise binding waits for
            // onAttachedToWindow.
            if (isAttachedToWindow) bindCamera()
        }

    override val isFlashEnabled: Boolean
        get() = flashEnabled

    /**
     * Not tied to a bind; it takes effect on the next analysed frame or picture request. Null
     * means frames carry no finder rect and pictures carry an empty polygon.
     */
    fun setFinderCoreMath(finderCoreMath: IFinderCoreMath?) {
        this.finderCoreMath = finderCoreMath
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindCamera()
    }

    override fun onDetachedFromWindow() {
        // Releases the camera when the view leaves the window. camera is cleared so later calls
        // behave as if no camera is bound.
        cameraProvider?.unbindAll()
        camera = null
        super.onDetachedFromWindow()
    }

    private fun bindCamera() {
        // With no lifecycle owner nothing is bound. A later lifecycleOwner assignment or a
        // reattach tries again.
        val owner = lifecycleOwner ?: return
        val future = try {
            ProcessCameraProvider.getInstance(context)
        } catch (e: IllegalStateException) {
            // CameraX not configured (no camera implementation): the view stays without a preview
            logger.logException(e)
            return
        }
        // The provider future completes asynchronously and the listener runs on the main executor.
        // Settings are therefore read when the future completes, not when bindCamera was called.
        future.addListener({
            try {
                val provider = future.get()
                cameraProvider = provider
                // Unbinding first turns every call into a rebind: the old use cases are dropped
                // before new ones are built with the current settings.
                provider.unbindAll()
                // Checked after unbinding, so a stopPreview that arrives while the future is
                // pending still leaves nothing bound.
                if (previewStopped) return@addListener
                val preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
                // The capture mode is fixed when the use case is built, so
                // setForceMaxSnappingQuality only takes effect on the next bind.
                val capture = ImageCapture.Builder()
                    .setCaptureMode(
                        if (forceMaxSnappingQuality) ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY
                        else ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
                    )
                    .build()
                // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so a slow
                // handler never builds up a backlog.
                @Suppress("DEPRECATION")
                val analysis = ImageAnalysis.Builder()
                    .setTargetResolution(liveScannerResolution.size)
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                    .also { it.setAnalyzer(analyzerExecutor, ::analyzeFrame) }
                val selector = if (cameraModule == CameraModule.FRONT) CameraSelector.DEFAULT_FRONT_CAMERA
                else CameraSelector.DEFAULT_BACK_CAMERA
                imageCapture = capture
                // The torch is set from flashEnabled after each bind, so a useFlash call made
                // while no camera was bound takes effect here.
                camera = provider.bindToLifecycle(owner, selector, preview, capture, analysis).also {
                    it.cameraControl.enableTorch(flashEnabled)
                }
                // Called on the main thread only after a successful bind. If binding fails, the
                // exception is logged and this callback is not called.
                cameraOpenCallback?.onCameraOpened()
            } catch (e: Exception) {
                // No camera (or no camera service): the view stays without a preview
                logger.logException(e)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    private fun analyzeFrame(image: ImageProxy) {
        // use closes the ImageProxy on every path, including the early returns. CameraX delivers
        // no further frames to the analyzer until the proxy is closed.
        image.use { proxy ->
            val now = System.currentTimeMillis()
            // Example: a 5 fps limit gives a 200 ms gap. A frame arriving 150 ms after the last
            // analysed one is skipped and does not update lastAnalyzedFrameMs.
            if (analyzerFpsLimit > 0f && now - lastAnalyzedFrameMs < 1000f / analyzerFpsLimit) return
            lastAnalyzedFrameMs = now
            // The handlers are copied under the lock so they can be added or removed while this
            // frame is being processed.
            val handlers = synchronized(frameHandlers) { frameHandlers.toList() }
            // Returning here skips the bitmap conversion when no handler is registered.
            if (handlers.isEmpty()) return
            val frameRef = ImageRef.fromBitmap(proxy.toBitmap())
            val frame = FrameHandler.Frame(
                frameRef,
                proxy.width,
                proxy.height,
                proxy.imageInfo.rotationDegrees,
                finderRectInFrame(proxy.width, proxy.height, proxy.imageInfo.rotationDegrees),
                null,
                0,
                0,
                cameraModule,
                false
            )
            // Handlers run in insertion order. The first one that returns true stops the rest from
            // seeing this frame.
            for (handler in handlers) {
                if (handler.processFrame(frame)) break
            }
            frameRef.close()
        }
    }

    /**
     * The finder math's overlay paddings mapped from this view onto the frame (natural
     * orientation), or null without finder math.
     */
    private fun finderRectInFrame(frameWidth: Int, frameHeight: Int, rotation: Int): Rect? {
        val math = finderCoreMath ?: return null
        // Returns null before layout, when the view has no size, so there is never a division by
        // zero.
        if (width == 0 || height == 0) return null
        // At 90 or 270 degrees the frame's sides are swapped before scaling. Example: a 1920x1080
        // frame at 90 degrees in a 1080x1920 view scales x over 1080 and y over 1920.
        val rotated = rotation % 180 != 0
        val w = if (rotated) frameHeight else frameWidth
        val h = if (rotated) frameWidth else frameHeight
        // Each value is multiplied before it is divided, so only the final integer division
        // truncates. Example: a 1080-wide view, w = 1440 and a left padding of 60 give
        // 60*1440/1080 = 80.
        return Rect(
            math.overlayLeftPadding * w / width,
            math.overlayTopPadding * h / height,
            (width - math.overlayRightPadding) * w / width,
            (height - math.overlayBottomPadding) * h / height
        )
    }

    /**
     * Shows the last preview image still over the preview, until unfreezePreview.
     */
    fun freezePreview() {
        frozenPreviewView.setImageBitmap(previewView.bitmap)
        frozenPreviewView.visibility = VISIBLE
    }

    fun unfreezePreview() {
        frozenPreviewView.visibility = GONE
        // Hiding the view and dropping the drawable lets the frozen bitmap be released.
        frozenPreviewView.setImageDrawable(null)
    }

    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        // Listeners hear about the request before any focus or capture, even if the capture is
        // later cancelled for lack of a camera.
        takePictureCallbacks.forEach { it.onTakePictureRequested() }
        currentCameraData = isCapturedAutomatically
        // The finder paddings become a clockwise polygon of view fractions, starting at the top
        // left. Example: a 1000x2000 view with paddings 50,400,50,600 gives (0.05,0.2),
        // (0.95,0.2), (0.95,0.7), (0.05,0.7).
        captureInfo = finderCoreMath?.let { math ->
            if (width == 0 || height == 0) return@let emptyList()
            val l = math.overlayLeftPadding.toFloat() / width
            val t = math.overlayTopPadding.toFloat() / height
            val r = (width - math.overlayRightPadding).toFloat() / width
            val b = (height - math.overlayBottomPadding).toFloat() / height
            listOf(PointF(l, t), PointF(r, t), PointF(r, b), PointF(l, b))
        } ?: emptyList()
        // Focus is attempted only with a camera bound; otherwise capture starts at once. In the
        // focus case, capture is left to TakePictureAutoFocusCallback once centre focus completes.
        if (acquireFocus && camera != null) {
            focusAt(width / 2f, height / 2f, TakePictureAutoFocusCallback(this))
        } else {
            tryTakePicture()
        }
    }

    internal fun tryTakePicture() {
        val capture = imageCapture
        // With nothing bound, the request ends as cancelled, so listeners that heard about it also
        // hear that it was cancelled.
        if (capture == null || camera == null) {
            notifyTakePictureCancelled()
            return
        }
        // The flash animation starts before the capture call. The capture result is delivered on
        // the main executor.
        if (snapAnimationEnabled) flashView.playSelf()
        capture.takePicture(ContextCompat.getMainExecutor(context), TryTakePictureCallback(this))
    }

    internal fun notifyTakePictureCancelled() {
        takePictureCallbacks.forEach { it.onTakePictureCancelled() }
    }

    private fun focusAt(x: Float, y: Float, listener: AutoFocusCompletedListener?) {
        val cam = camera ?: return
        val factory = PreviewViewMeteringPointFactory(
            display, cam.cameraInfo, null, previewView.scaleType, width, height
        )
        val future = cam.cameraControl.startFocusAndMetering(
            FocusMeteringAction.Builder(factory.createPoint(x, y)).build()
        )
        // The listener runs when the focus future completes, whether focus succeeded, failed or
        // was cancelled.
        future.addListener({ listener?.onAutoFocusCompleted() }, ContextCompat.getMainExecutor(context))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The scale detector sees every event first. A touch-up only triggers focus when no pinch
        // is in progress, so ending a pinch does not count as a tap.
        if (pinchToZoomEnabled) scaleGestureDetector.onTouchEvent(event)
        if (autoFocusOnTouch && event.action == MotionEvent.ACTION_UP && !scaleGestureDetector.isInProgress) {
            focusAt(event.x, event.y, null)
        }
        // Returning true keeps this view receiving the rest of each gesture.
        return true
    }

    override fun autoFocus() = focusAt(width / 2f, height / 2f, null)

    override fun continuousFocus() {
        // Clears the metering regions set by focusAt, so the camera goes back to its default
        // focusing.
        camera?.cameraControl?.cancelFocusAndMetering()
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    override fun lockMinFocusDistance(lock: Boolean) = Unit

    override fun useFlash(useFlash: Boolean) {
        flashEnabled = useFlash
        camera?.cameraControl?.enableTorch(useFlash)
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        pinchToZoomEnabled = usePinchToZoom
    }

    override fun setPhysicalZoom(zoomLevel: Float) {
        // The zoom is clamped to the configured range. Example: with a range of 1 to 4, a request
        // of 6 sets 4.
        camera?.cameraControl?.setZoomRatio(zoomLevel.coerceIn(zoomRange.minZoomRatio, zoomRange.maxZoomRatio))
    }

    override fun setUiZoomLevel(zoomLevel: Float) = setPhysicalZoom(zoomLevel)

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        this.zoomRange = zoomRange
    }

    override fun isSnapAnimationEnabled(enabled: Boolean) {
        snapAnimationEnabled = enabled
    }

    override fun setShutterSound(enabled: Boolean) {
        shutterSoundEnabled = enabled
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) = Unit

    override fun setForceMaxSnappingSize(enabled: Boolean) = Unit

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        forceMaxSnappingQuality = enabled
    }

    override fun setAnalyzerFpsLimit(fps: Float) {
        analyzerFpsLimit = fps
    }

    override fun setSquareFrameSizeEnabled(enabled: Boolean) = Unit

    override fun setLiveScannerResolution(scannerResolution: CameraLiveScannerResolution) {
        liveScannerResolution = scannerResolution
        // The resolution is fixed inside ImageAnalysis when it is built, so the change needs a
        // rebind. This also applies to the camera module below.
        restartPreview()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        this.cameraModule = cameraModule
        restartPreview()
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        previewMode = mode
        // FIT_IN shows the whole frame, with empty bands where needed; every other mode fills the
        // view and crops the frame.
        previewView.scaleType = if (mode == CameraPreviewMode.FIT_IN) PreviewView.ScaleType.FIT_CENTER
        else PreviewView.ScaleType.FILL_CENTER
    }

    override fun stopPreview() {
        // The flag is set before unbinding, so a bind whose provider future is still pending also
        // stays unbound.
        previewStopped = true
        cameraProvider?.unbindAll()
        camera = null
    }

    override fun startPreview() {
        previewStopped = false
        // While detached, only the flag changes, and binding happens in onAttachedToWindow.
        if (isAttachedToWindow) bindCamera()
    }

    override fun restartPreview() {
        // Does nothing while the preview is stopped, so a settings change cannot restart a stopped
        // camera.
        if (isAttachedToWindow && !previewStopped) bindCamera()
    }

    /**
     * Has an effect only when the context is itself an Activity; a wrapped context leaves the
     * orientation unchanged.
     */
    override fun lockToPortrait(lockPicture: Boolean) {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun unlockOrientation() {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) { frameHandlers.add(frameHandler) }
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) { frameHandlers.remove(frameHandler) }
    }

    /**
     * Matches the exact runtime class, not subclasses. When several handlers match, the first in
     * insertion order wins.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? =
        synchronized(frameHandlers) { frameHandlers.firstOrNull { it.javaClass == clazz } as? T }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        pictureCallbacks.add(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        pictureCallbacks.remove(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        // Each registration wraps the callback and observes the lifecycle owner resolved at this
        // moment. With no owner, the wrapper is stored but observes nothing.
        CameraStateCallbackWrapper(cameraStateCallback).also {
            lifecycleOwner?.lifecycle?.addObserver(it)
            cameraStateCallbacks.add(it)
        }
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        // Matches by identity on the wrapped callback, so every wrapper of that callback is
        // removed. Observers are removed from the owner resolved at removal time.
        cameraStateCallbacks.filter { it.stateCallback === cameraStateCallback }.forEach {
            lifecycleOwner?.lifecycle?.removeObserver(it)
            cameraStateCallbacks.remove(it)
        }
    }
}
