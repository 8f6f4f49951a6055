/*
 * Emulates a camera view. It repeatedly reads an image file named by the Mock configuration's
 * resource provider, decodes and downscales it, sizes a debug ImageView and any nested polygon
 * view, and passes each frame to the registered frame handlers. Attaching to a window or a
 * lifecycle resume calls startPreview. That measures the view, waiting for a global layout if the
 * size is still zero, and then starts a coroutine loop that loads or re-delivers the frame after
 * every configured delay. takePicture reads a separate captured-image file and hands it to the
 * picture callbacks, using the orientation chosen by the lock methods. Once reportError sets
 * errorShown, the running loops end by cancellation and a resume no longer restarts the preview.
 */
package io.gallero.sdk.ui.camera.mock

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.net.toUri
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.common.Result
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.IFinderCoreMath
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.camera.databinding.GalleroMockCameraViewBinding
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.CameraStateCallbackWrapper
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.UiZoomDelegate
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import io.gallero.tools.utils.kotlin.reduceToEven
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SourceLockedOrientationActivity")
class GalleroMockCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    configuration: CameraViewType.Mock? = null,
) : FrameLayout(context, attrs),
    IGalleroCameraView,
    UiZoomDelegate,
    DefaultLifecycleObserver,
    FinderViewAttributeHandler {

    /**
     * Reads the view's XML attributes; finderViewId is delegated to it, and getFinderView uses
     * that id.
     */
    private val attributeHandler = FinderViewAttributeHandlerImpl(context, attrs)

    /**
     * A constructor argument takes precedence. Otherwise the provider's global type is used only
     * if it is a Mock, and construction fails with IllegalStateException when neither is
     * available.
     */
    private val configuration = configuration ?: (GalleroCameraViewConfigurationProvider.cameraViewType as? CameraViewType.Mock)
        ?: throw IllegalStateException("GalleroMockCameraView requires CameraViewType.Mock as input configuration")

    /**
     * Guarded by synchronized blocks in add, remove and the snapshot in deliverFrame; the other
     * callback sets are read and written without locking.
     */
    private val frameHandlers = mutableSetOf<FrameHandler>()
    private val pictureCallbacks = mutableSetOf<BasePictureCallback>()
    /**
     * Selects the preview-size formulas in loadFrame and the crop and visible-area math in
     * deliverFrame.
     */
    private var previewMode = CameraPreviewMode.FILL_IN
    private val cameraStateCallbacks = mutableSetOf<CameraStateCallbackWrapper>()
    private val takePictureCallbacks = mutableSetOf<CameraTakePictureCallback>()
    /**
     * Rotation value handed to picture callbacks: the landscape lock sets 0, and the portrait lock
     * or unlockOrientation sets 90.
     */
    private var lockedOrientation = 0
    private val logger = LoggerProvider.logger

    // Finder math used to compute the finder overlay rectangle (may be null if not attached)
    var finderCoreMath: IFinderCoreMath? = null

    // Coroutine job for continuous previewing
    private var previewJob: Job? = null

    // Job for taking one picture
    private var takePictureJob: Job? = null

    /**
     * Replaced on every deliverFrame with a ref wrapping the delivered bitmap; that ref is the
     * full-frame entry and is closed when delivery ends.
     */
    private var currentFrameRef: ImageRef? = null

    // Desired view width/height
    internal var viewWidth: Int = -1
    /**
     * Both stay -1 until calculatePreviewSize or PreviewSizeListener copies in the measured size.
     */
    internal var viewHeight: Int = -1

    // Actual preview width/height
    private var previewWidth: Int = -1
        set(value) {
            // The setter stores the result of reduceToEven, so later reads see that value rather
            // than the raw computed size.
            field = value.reduceToEven()
        }
    private var previewHeight: Int = -1
        set(value) {
            field = value.reduceToEven()
        }

    /**
     * Pause after every loop iteration, whether the frame was reloaded or only re-delivered.
     */
    private val delayBetweenFramesMs = this.configuration.delayBetweenFramesMs
    /**
     * Compared with readAttempts, a field shared by every loadFrame call on this view.
     */
    private val imageFileReadAttemptLimit = this.configuration.imageFileReadAttemptLimit
    private val imageFileReadAttemptDelay = this.configuration.imageFileReadAttemptDelay
    /**
     * Length of the frame file at its last successful load; shouldReloadFrame compares the current
     * length against it.
     */
    internal var frameFileLength: Long = 0L

    // Number of attempts made to re-read the frame image file
    private var readAttempts = 0

    // A job to continuously display the frame image
    private var imageDisplayJob: Job? = null

    /**
     * Last decoded and downscaled frame. While it is null the loop keeps loading; deliverFrame
     * reports its width and height in every Frame.
     */
    private var debugBitmap: Bitmap? = null

    // Are we showing an error
    internal var errorShown = false

    //region Callbacks
    private var captureCallback: CaptureCallback? = null
    private var cameraOpenCallback: CameraOpenCallback? = null

    //endregion

    private val binding: GalleroMockCameraViewBinding

    /**
     * Inflates the layout attached to this FrameLayout, so the binding's ImageView becomes a child
     * of this view.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = GalleroMockCameraViewBinding.inflate(inflater, this, true)
    }

    /**
     * Set only through the lifecycleOwner setter; when non-null it takes priority over any owner
     * found from the context or the view tree.
     */
    private var lifecycleOwnerField: LifecycleOwner? = null

    override val isFlashEnabled = false

    /**
     * Always reads as null; assignments are ignored.
     */
    override var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback?
        get() = null
        set(value) = Unit

    override var delayAfterFocusCompleteMs: Long = -1L

    /**
     * The getter falls back in order: explicit field, owner unwrapped from the context, then the
     * view-tree owner. If all are null, viewLifecycleScope is null and every launch in this class
     * is skipped.
     */
    override var lifecycleOwner: LifecycleOwner?
        get() {
            return lifecycleOwnerField
                ?: context.unwrapLifecycleOwner()
                ?: findViewTreeLifecycleOwner()
        }
        set(value) {
            lifecycleOwnerField = value
            // Registering here makes onPause and onResume stop and restart the preview for that
            // owner.
            value?.lifecycle?.addObserver(this)
        }

    /**
     * Fixed at 1 to 1, so no zoom is offered.
     */
    override var supportedZoomRange = ZoomRange(1f, 1f)

    /**
     * This and every following override down to setSquareFrameSizeEnabled return Unit without any
     * effect.
     */
    override fun setAnalyzerFpsLimit(fps: Float) = Unit

    override fun isSnapAnimationEnabled(enabled: Boolean) = Unit

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) = Unit

    override fun setCameraModule(cameraModule: CameraModule) = Unit

    override fun setForceMaxSnappingQuality(enabled: Boolean) = Unit

    override fun setForceMaxSnappingSize(enabled: Boolean) = Unit

    override fun setLiveScannerResolution(scannerResolution: CameraLiveScannerResolution) = Unit

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) = Unit

    override fun setPhysicalZoom(zoomLevel: Float) = Unit

    override fun setUiZoomLevel(zoomLevel: Float) = Unit

    override fun useFlash(useFlash: Boolean) = Unit

    override fun usePinchToZoom(usePinchToZoom: Boolean) = Unit

    override fun autoFocus() = Unit

    override fun continuousFocus() = Unit

    override fun lockMinFocusDistance(lock: Boolean) = Unit

    override fun setShutterSound(enabled: Boolean) = Unit

    override fun setSnappingAutoAdjustment(enabled: Boolean) = Unit

    override fun setSquareFrameSizeEnabled(enabled: Boolean) = Unit

    override val finderViewId: Int
        get() = attributeHandler.finderViewId

    //region IGalleroCameraView impl
    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        // The wrapper is registered with the current owner's lifecycle. If no owner resolves yet,
        // it is only stored and is never registered later.
        CameraStateCallbackWrapper(cameraStateCallback).also {
            lifecycleOwner?.lifecycle?.addObserver(it)
            cameraStateCallbacks.add(it)
        }
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) {
            frameHandlers.add(frameHandler)
        }
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        pictureCallbacks.add(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    /**
     * Matches the exact runtime class only, so a subclass instance is not returned; the cast is
     * unchecked and the lookup runs without the lock.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        return frameHandlers.firstOrNull { it.javaClass == clazz } as? T
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        // Applies only when the context is itself an Activity; a wrapped context leaves the screen
        // orientation unchanged.
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        // Only the picture orientation depends on lockPicture; the screen lock is requested either
        // way.
        if (lockPicture) lockedOrientation = 0
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        if (lockPicture) lockedOrientation = 90
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observer registration is keyed on the owner resolved now; a later change of owner is not
        // followed here.
        lifecycleOwner?.lifecycle?.addObserver(this)

        // Start the mock preview
        startPreview()
    }

    override fun onDetachedFromWindow() {
        // Stop everything
        lifecycleOwner?.lifecycle?.removeObserver(this)
        // The observer is removed first, so a pause event during detach cannot run after the jobs
        // are cancelled.
        stopPreview()
        super.onDetachedFromWindow()
    }

    /**
     * Cancels the display loop, any pending picture and the preview job.
     */
    override fun onPause(owner: LifecycleOwner) {
        // Cancel
        stopPreview()
    }

    override fun onResume(owner: LifecycleOwner) {
        // After an error the preview stays stopped for good, because nothing in this class resets
        // errorShown.
        if (errorShown) {
            return
        }
        // Resume
        startPreview()
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        // filter copies the matches into a list, so removing from the set inside forEach does not
        // modify the collection being iterated; matching is by identity.
        cameraStateCallbacks.filter { it.stateCallback === cameraStateCallback }.forEach {
            lifecycleOwner?.lifecycle?.removeObserver(it)
            cameraStateCallbacks.remove(it)
        }
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) {
            frameHandlers.remove(frameHandler)
        }
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        pictureCallbacks.remove(pictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun restartPreview() {
        stopPreview()
        // The stop comes first so the old display loop is cancelled before calculatePreviewSize
        // starts a new one.
        startPreview()
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        this.previewMode = mode
    }

    override fun startPreview() {
        previewJob?.cancel()
        // Launched in the owner's lifecycleScope, which runs on the main thread, so
        // calculatePreviewSize reads measured sizes there.
        previewJob = viewLifecycleScope?.launch {
            calculatePreviewSize()
        }
    }

    override fun stopPreview() {
        // Each job is cancelled and nulled, so a later start does not cancel a job that has
        // already finished.
        imageDisplayJob?.cancel()
        imageDisplayJob = null
        takePictureJob?.cancel()
        takePictureJob = null
        previewJob?.cancel()
        previewJob = null
    }

    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        val state = lifecycleOwner?.lifecycle?.currentState
        // A state below STARTED returns at once. With no owner the state is null and the check
        // passes, but viewLifecycleScope is also null, so nothing launches.
        if (state != null && state < Lifecycle.State.STARTED) return

        // An earlier takePictureJob is not cancelled; only the reference is replaced.
        takePictureJob = viewLifecycleScope?.launch {
            takePictureFrame(isCapturedAutomatically)
        }
    }

    override fun unlockOrientation() {
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // Sets 90 unconditionally, so pictures taken after an unlock use the same value as a
        // portrait lock.
        lockedOrientation = 90
    }
    //endregion

    private val viewLifecycleScope
        get() = lifecycleOwner?.lifecycleScope

    /**
     * onImageCaptured fires before the file is read, so a capture callback is notified even when
     * no image follows. The second error check stops delivery if loading reported an error.
     */
    private fun CoroutineScope.takePictureFrame(isCapturedAutomatically: Boolean) {
        ensureNoError()
        captureCallback?.onImageCaptured()
        val image = loadTakenPictureImage() ?: return
        ensureNoError()
        pictureCallbacks.forEach { callback ->
            callback.onPictureTakenInternal(image, lockedOrientation, emptyList(), isCapturedAutomatically)
        }
    }

    /**
     * Runs until cancelled or until ensureNoError throws. The path is resolved again on every
     * pass, so a change in the provider's frameImagePath takes effect on the next iteration.
     */
    private suspend fun CoroutineScope.imageDisplayLoop() {
        while (true) {
            ensureNoError()
            val frameFilePath = checkFileSchema(configuration.resourceProvider.frameImagePath)
            // Without forceImageUploadOnSamePath a frame is decoded once, and later changes to the
            // file are ignored while debugBitmap is non-null.
            if (debugBitmap == null || shouldReloadFrame(frameFilePath)) {
                loadFrame(frameFilePath)
            } else {
                // deliverFrame reads measured sizes and walks the view hierarchy, so it is
                // switched to the main thread.
                withContext(Dispatchers.Main) {
                    deliverFrame(debugBitmap)
                }
            }

            // Wait until next display iteration
            delay(delayBetweenFramesMs)
        }
    }

    // Reads the frame image file (retrying while it is missing or empty), updates the preview size and delivers the frame
    private suspend fun loadFrame(frameFilePath: String) {
        if (errorShown) {
            return
        }
        var frameFile = File(frameFilePath)
        // A fresh File is checked on each pass. Example: with a limit of 3 and a 100 ms delay, a
        // missing file is polled three times, about 300 ms, before the error below.
        while (readAttempts < imageFileReadAttemptLimit && !(frameFile.exists() && frameFile.length() > 0L)) {
            delay(imageFileReadAttemptDelay)
            readAttempts++
            logger.w(
                tag = "GalleroMockCameraView",
                message = "Attempt $readAttempts to re-read frame image file: ${frameFile.absolutePath}"
            )
            frameFile = File(frameFilePath)
        }

        // Reached with a still-missing file once the attempt limit is used up, or at once if
        // readAttempts already hit the limit in an earlier call.
        if (!frameFile.exists() || frameFile.length() == 0L) {
            reportError("Frame image file (${frameFile.absolutePath}) not found or is of zero length.")
            return
        }

        // Recorded before decoding, so shouldReloadFrame compares against the file size just read.
        frameFileLength = frameFile.length()

        // Decode
        val imageRef = ImageRef.fromPath(
            frameFile.absolutePath,
            PathImageLoadOptions(encryptionMode = EncryptionMode.DISABLED)
        )
        // The ref is closed as soon as its bitmap is produced; a null ref or a failed toBitmap
        // yields null.
        val decodedBitmap = imageRef?.let {
            val decoded = it.toBitmap().getOrNull()
            it.close()
            decoded
        }
        // Example: a 4000x3000 image becomes 1920x1440.
        val bitmap = decodedBitmap?.let { downscaleBitmap(it, 1920) }
        // Assigned before the null check, so a failed decode leaves debugBitmap null.
        debugBitmap = bitmap
        if (bitmap == null) {
            reportError("Failed to decode bitmap from file: ${frameFile.absolutePath}")
            return
        }

        // Update preview size based on the scale type:
        if (previewMode == CameraPreviewMode.FILL_IN) {
            // FILL: scale up so image covers the entire view
            if (viewHeight > viewWidth) {
                previewHeight = viewHeight
                // Which side is pinned depends only on whether the view is taller than wide, not
                // on the bitmap's aspect. Example: view 1080x1920, bitmap 1920x1440 gives height
                // 1920 and width 1920*1920/1440 = 2560, so the image overflows sideways.
                // Multiplication comes before integer division.
                previewWidth = (bitmap.width * viewHeight / bitmap.height)
            } else {
                previewWidth = viewWidth
                previewHeight = (bitmap.height * viewWidth / bitmap.width)
            }
        } else {
            // FIT: scale down or keep original to fit within the view
            if (viewHeight > viewWidth) {
                previewWidth = viewWidth
                // Example: view 1080x1920, bitmap 1920x1440 gives width 1080 and height
                // 1440*1080/1920 = 810.
                previewHeight = (bitmap.height * viewWidth / bitmap.width)
            } else {
                previewHeight = viewHeight
                previewWidth = (bitmap.width * viewHeight / bitmap.height)
            }
        }

        // Show the image
        if (configuration.showDebugImage) {
            // Queued on the UI thread, so the ImageView is resized and filled outside this
            // coroutine.
            post { showDebugBitmap(bitmap) }
        }

        // Notify frame handlers with the scaled bitmap
        withContext(Dispatchers.Main) {
            // Sizes are pushed first, so the finder math already holds the new preview size when
            // deliverFrame runs.
            adjustNestedViewsSize()
            deliverFrame(debugBitmap)
        }
    }

    private fun CoroutineScope.ensureNoError() {
        // A CancellationException ends the launched coroutine as an ordinary cancellation, without
        // reaching any crash handler.
        if (errorShown) throw CancellationException("Cancelled due to error shown.")
    }

    private fun loadTakenPictureImage(): ImageRef? {
        // A null captured path returns null with no error; a missing or empty file reports one
        // through isFrameFileInvalid.
        val imagePath = configuration.resourceProvider.capturedImagePath ?: return null
        val filePath: String = checkFileSchema(imagePath)
        val imageFile = File(filePath)
        if (isFrameFileInvalid(imageFile)) {
            return null
        }

        val absolutePath = imageFile.absolutePath
        // Loaded with default options, whereas frames are loaded with encryption disabled.
        return ImageRef.fromPath(absolutePath)
    }

    internal fun reportError(description: String) {
        logger.e(tag = "GalleroMockCameraView", message = description)
        // The error flag is set whether or not a scope exists to launch showError.
        viewLifecycleScope?.launch {
            showError(description)
        }
        errorShown = true
    }

    private fun isFrameFileInvalid(file: File): Boolean {
        if (!file.exists() || file.length() == 0L) {
            reportError("${" image file (${file.absolutePath}) not found or is of zero length."}")
            return true
        }
        return false
    }

    private fun startImageDisplay() {
        imageDisplayJob?.cancel()

        // Set image view background color
        binding.imageView.setBackgroundColor(Color.CYAN)
        // The background and scale type are applied even when an error is already shown; only the
        // steps below are skipped.
        binding.imageView.scaleType = ImageView.ScaleType.FIT_XY
        if (errorShown) return

        // Display the ImageView only when configuration says so
        binding.imageView.visibility = if (configuration.showDebugImage) VISIBLE else GONE
        // Fires every time display starts, including after each resume or restartPreview.
        cameraOpenCallback?.onCameraOpened()
        // Continuously load + show the frame image in a loop
        imageDisplayJob = viewLifecycleScope?.launch {
            imageDisplayLoop()
        }
    }

    /**
     * Compares lengths only. Example: a file rewritten from 52000 to 52000 bytes is not reloaded,
     * while one growing to 53000 bytes is.
     */
    private fun shouldReloadFrame(frameFilePath: String): Boolean {
        if (!configuration.forceImageUploadOnSamePath) {
            return false
        }

        val frameFile = File(frameFilePath)
        return frameFileLength != frameFile.length()
    }

    /**
     * Runs inside the preview coroutine.
     */
    private fun calculatePreviewSize() {
        if (errorShown) {
            return
        }

        // While this returns zero the view is not laid out yet, so startImageDisplay is deferred
        // to PreviewSizeListener.
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        if (viewWidth == 0 || viewHeight == 0) {
            // Each call made while the size is zero adds another listener; each removes itself
            // only once it sees a nonzero size.
            val previewSizeListener = PreviewSizeListener(this, ::startImageDisplay)
            viewTreeObserver.addOnGlobalLayoutListener(previewSizeListener)
        } else {
            startImageDisplay()
        }

        // Hides the first sibling that implements IFinderView, at most once per view instance;
        // nothing happens if the parent is not a ViewGroup.
        if (configuration.tryHideFinderView && !finderViewHidden) {
            (parent as? ViewGroup)?.children?.firstOrNull { it is IFinderView }?.let { child ->
                child.visibility = GONE
                finderViewHidden = true
            }
        }

        // Same one-time hiding for the first BasePolygonView sibling.
        if (configuration.tryHidePolygonView && !polygonViewHidden) {
            (parent as? ViewGroup)?.children?.firstOrNull { it is BasePolygonView }?.let { child ->
                child.visibility = GONE
                polygonViewHidden = true
            }
        }
    }

    private fun showDebugBitmap(bitmap: Bitmap?) {
        val layoutParams = binding.imageView.layoutParams

        // In FILL_IN the ImageView can be larger than this view, and FIT_XY stretches the bitmap
        // to exactly these dimensions.
        layoutParams.width = previewWidth
        layoutParams.height = previewHeight
        binding.imageView.layoutParams = layoutParams
        binding.imageView.setImageBitmap(bitmap)
    }

    fun downscaleBitmap(bitmap: Bitmap, maxImageSideSize: Int = 1920): Bitmap {
        val w = bitmap.width
        val h = bitmap.height

        // If both dimensions are below the max allowed size, return the original bitmap
        if (w <= maxImageSideSize && h <= maxImageSideSize) {
            return bitmap
        }

        val matrix = Matrix()
        if (w > maxImageSideSize || h > maxImageSideSize) {
            // The longer side is scaled to the limit. Example: 3000x5000 with 1920 gives a scale
            // of 0.384 and a 1152x1920 result.
            val scale = maxImageSideSize / (if (w > h) w.toFloat() else h.toFloat())
            matrix.postScale(scale, scale)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false)
    }

    /**
     * Looks up finderViewId in the parent, then in the grandparent; returns null when neither
     * holds it or the found view is not an IFinderView.
     */
    private fun getFinderView(): IFinderView? {
        val viewGroup = this.parent as? ViewGroup ?: return null
        var finderView = viewGroup.findViewById<View?>(finderViewId)
        if (finderView == null) {
            val viewGroupParent = viewGroup.parent as? ViewGroup ?: return null
            finderView = viewGroupParent.findViewById(finderViewId)
            if (finderView == null) {
                return null
            }
        }

        return finderView as? IFinderView
    }

    private fun deliverFrame(myBitmap: Bitmap?) {
        currentFrameRef = ImageRef.fromBitmap(myBitmap)
        // Normalized part of the image that is visible in this view. Every handler receives it as
        // the Frame's finder-area argument.
        val finderRect = RectF(0F, 0F, 1F, 1F)

        val imageWidth = myBitmap?.width ?: 0
        val imageHeight = myBitmap?.height ?: 0
        val pictureWidth = previewWidth
        val pictureHeight = previewHeight
        val currentPreviewMode = previewMode

        val finderView = getFinderView() as? FinderOverlayView
        // Normalized finder rectangle within the scaled preview. It comes from the finderCoreMath
        // property first, otherwise from the finder view's math only while that view is visible,
        // and is null in every other case.
        val finderFinderCoordinates: RectF? = if (finderCoreMath != null || finderView != null) {
            val drawingRect = Rect()
            val finderCoreMathInner = finderCoreMath

            if (finderCoreMathInner != null) {
                val rootWidth = measuredWidth
                val rootHeight = measuredHeight
                // The finder is this view's bounds inset by the math's paddings.
                val finderRect = Rect(
                    finderCoreMathInner.overlayLeftPadding,
                    finderCoreMathInner.overlayTopPadding,
                    rootWidth - finderCoreMathInner.overlayRightPadding,
                    rootHeight - finderCoreMathInner.overlayBottomPadding
                )

                // Example: root 1080x1920 with preview 2560x1920 gives scaleX 0.421875 and scaleY
                // 1.0.
                val scaleX: Double = rootWidth.toDouble() / pictureWidth.toDouble()
                val scaleY: Double = rootHeight.toDouble() / pictureHeight.toDouble()

                val newWidth: Int
                val newHeight: Int

                // FILL_IN takes the larger scale and FIT_IN the smaller. In the example FILL_IN
                // with scaleY > scaleX is false, so newWidth 2560 and newHeight 1920.
                if ((currentPreviewMode == CameraPreviewMode.FILL_IN) xor (scaleY > scaleX)) {
                    newWidth = rootWidth
                    newHeight = (pictureHeight * scaleX).toInt()
                } else {
                    newWidth = (pictureWidth * scaleY).toInt()
                    newHeight = rootHeight
                }
                // Shifts the finder into the overflowing preview. Example: (2560-1080)/2 = 740, so
                // a left edge at 100 becomes (100+740)/2560 ≈ 0.328.
                val croppedS = (newWidth - rootWidth) / 2
                val croppedT = (newHeight - rootHeight) / 2
                RectF(
                    (finderRect.left + croppedS).toFloat().div(newWidth.toFloat()).clamp01(),
                    (finderRect.top + croppedT).toFloat().div(newHeight.toFloat()).clamp01(),
                    (finderRect.right + croppedS).toFloat().div(newWidth.toFloat()).clamp01(),
                    (finderRect.bottom + croppedT).toFloat().div(newHeight.toFloat()).clamp01()
                )
            } else if (finderView?.finderCoreMath != null && finderView.visibility == VISIBLE) {
                val viewFinderCoreMath = finderView.finderCoreMath!!
                // The drawing rect is mapped into the parent's coordinates so the finder position
                // is measured against that root.
                val rootView = finderView.parent as ViewGroup
                val rootWidth = rootView.measuredWidth
                val rootHeight = rootView.measuredHeight
                finderView.getDrawingRect(drawingRect)
                rootView.offsetDescendantRectToMyCoords(finderView, drawingRect)

                val finderRect = Rect(
                    drawingRect.left + viewFinderCoreMath.overlayLeftPadding,
                    drawingRect.top + viewFinderCoreMath.overlayTopPadding,
                    drawingRect.right - viewFinderCoreMath.overlayRightPadding,
                    drawingRect.bottom - viewFinderCoreMath.overlayBottomPadding,
                )

                val scaleX: Double = rootWidth.toDouble() / pictureWidth.toDouble()
                val scaleY: Double = rootHeight.toDouble() / pictureHeight.toDouble()

                val newWidth: Int
                val newHeight: Int

                if ((currentPreviewMode == CameraPreviewMode.FILL_IN) xor (scaleY > scaleX)) {
                    newWidth = rootWidth
                    newHeight = (pictureHeight * scaleX).toInt()
                } else {
                    newWidth = (pictureWidth * scaleY).toInt()
                    newHeight = rootHeight
                }

                val croppedS = (newWidth - rootWidth) / 2
                val croppedT = (newHeight - rootHeight) / 2
                RectF(
                    (finderRect.left + croppedS).toFloat().div(newWidth.toFloat()).clamp01(),
                    (finderRect.top + croppedT).toFloat().div(newHeight.toFloat()).clamp01(),
                    (finderRect.right + croppedS).toFloat().div(newWidth.toFloat()).clamp01(),
                    (finderRect.bottom + croppedT).toFloat().div(newHeight.toFloat()).clamp01()
                )
            } else null
        } else null

        // FIT_IN shows the whole image. Example for FILL_IN: view 1080x1920 and image 1920x1440
        // give scaleY 1.333 > scaleX 0.5625, so the scaled size is 2560x1920, xPadding is 740, and
        // the rect is 0.289, 0, 0.711, 1.
        if (previewMode == CameraPreviewMode.FIT_IN) {
            finderRect.set(0F, 0F, 1F, 1F)
        } else {
            val viewWidth = measuredWidth
            val viewHeight = measuredHeight

            val scaleX: Double = viewWidth.toDouble() / imageWidth.toDouble()
            val scaleY: Double = viewHeight.toDouble() / imageHeight.toDouble()
            val fillX = scaleY > scaleX
            val scaledWidth: Int
            val scaledHeight: Int
            if (fillX) {
                scaledWidth = (imageWidth.toDouble() * scaleY).toInt()
                scaledHeight = viewHeight
            } else {
                scaledWidth = viewWidth
                scaledHeight = (imageHeight.toDouble() * scaleX).toInt()
            }
            val xPadding = (scaledWidth - viewWidth) / 2
            val yPadding = (scaledHeight - viewHeight) / 2

            finderRect.set(
                xPadding.toFloat().div(scaledWidth).clamp01(),
                yPadding.toFloat().div(scaledHeight).clamp01(),
                (scaledWidth - xPadding).toFloat().div(scaledWidth).clamp01(),
                (scaledHeight - yPadding).toFloat().div(scaledHeight).clamp01()
            )
        }

        // Converts the normalized finder to bitmap pixels; for example, 0.25 of a 1920-wide image
        // is 480.
        val finderRectInImage: Rect? = finderFinderCoordinates?.let {
            Rect(
                (it.left * imageWidth).toInt(),
                (it.top * imageHeight).toInt(),
                (it.right * imageWidth).toInt(),
                (it.bottom * imageHeight).toInt()
            )
        }

        if (finderFinderCoordinates != null && finderRectInImage != null) {
            val left = finderRectInImage.left
            val top = finderRectInImage.top
            val right = finderRectInImage.right
            val bottom = finderRectInImage.bottom
            val finderViewWidth = finderRectInImage.width()
            val finderViewHeight = finderRectInImage.height()

            // An out-of-range or empty finder is logged, and the frame is then not delivered to
            // any handler.
            if (left < 0 || left > imageWidth ||
                top < 0 || top > imageHeight ||
                right < 0 || right > imageWidth ||
                bottom < 0 || bottom > imageHeight ||
                finderViewWidth <= 0 || finderViewHeight <= 0
            ) {
                // Parameters are invalid
                logger.e(
                    tag = "Camera",
                    message = "Finder overlay layout does not fit to the Camera preview frame."
                )
                return
            }

            val finderPolygon = listOf(
                PointF(finderFinderCoordinates.left, finderFinderCoordinates.top),
                PointF(finderFinderCoordinates.right, finderFinderCoordinates.top),
                PointF(finderFinderCoordinates.right, finderFinderCoordinates.bottom),
                PointF(finderFinderCoordinates.left, finderFinderCoordinates.bottom)
            )
        }

        // One ref per crop mode, shared by every handler that uses that mode.
        val imageRefs = LinkedHashMap<FrameHandler.FrameCroppingMode, ImageRef>()
        val croppingRects = LinkedHashMap<FrameHandler.FrameCroppingMode, Rect>()
        val imageRef = currentFrameRef!!

        imageRefs[FrameHandler.FrameCroppingMode.FullFrame] = imageRef
        // One snapshot serves the whole frame, so handlers may be added or removed meanwhile.
        val handlers = synchronized(frameHandlers) { frameHandlers.toList() }
        handlers.forEach { frameHandler ->
            val croppingMode = frameHandler.frameCroppingMode
            if (croppingMode != FrameHandler.FrameCroppingMode.FullFrame) {
                val cropRect: Rect? = finderRectInImage?.let {
                    // Handlers asking for a cropped mode get a rectangle derived from the finder
                    // and the full image size; without a finder they receive the full ref.
                    CameraImageUtils.calculateModifiedRect(
                        croppingMode,
                        it,
                        imageRef.info().getOrThrow().width,
                        imageRef.info().getOrThrow().height,
                        0
                    )
                }

                // A failed crop or null crop data falls back to the uncropped ref.
                val cropped = if (cropRect != null) {
                    when (val cropResult = GalleroSdkImageManipulator.create().cropRect(imageRef, RectF(cropRect))) {
                        is Result.Success -> cropResult.data ?: imageRef
                        else -> imageRef
                    }
                } else {
                    imageRef
                }

                imageRefs[croppingMode] = cropped
                if (cropRect != null) {
                    croppingRects[croppingMode] = cropRect
                }
            }
        }

        // The full frame is not needed when a finder rect exists and no handler asks for it
        if (finderRectInImage != null) {
            if (handlers.none { it.frameCroppingMode == FrameHandler.FrameCroppingMode.FullFrame }) {
                // The removed ref is closed at once, since no handler can receive it.
                imageRefs.remove(FrameHandler.FrameCroppingMode.FullFrame)?.close()
            }
        }

        var processedFrameRef = false
        // Delivery stops at the first handler that returns true.
        for (frameHandler in handlers) {
            if (processedFrameRef) {
                break // Do not process any more frame handlers. We already got correct FrameRef.
            }

            val frameImageRef = imageRefs[frameHandler.frameCroppingMode] ?: continue
            val rect = croppingRects[frameHandler.frameCroppingMode]
            // The size reported is that of the whole decoded bitmap, even for cropped refs.
            val bitmapWidth = debugBitmap?.width!!
            val bitmapHeight = debugBitmap?.height!!
            processedFrameRef = frameHandler.processFrame(
                FrameHandler.Frame(
                    frameImageRef,
                    bitmapWidth,
                    bitmapHeight,
                    0,
                    rect,
                    finderRect,
                    0,
                    0,
                    CameraModule.BACK,
                    false
                )
            )
        }

        // Every ref in the map is closed once delivery ends, whether or not a handler used it.
        for (ref in imageRefs.values) {
            ref.close()
        }
        imageRefs.clear()
    }

    /**
     * Pushes the preview size to the finder math (the property, otherwise the finder view's), then
     * resizes and centres the first BasePolygonView child or sibling.
     */
    private fun adjustNestedViewsSize() {
        val imageSize = Size(previewWidth, previewHeight)

        (finderCoreMath ?: getFinderView()?.finderCoreMath)?.setCameraParameters(
            imageSize.width, imageSize.height, previewMode
        )

        val viewToAdjust = children.firstOrNull { it is BasePolygonView }
            ?: (parent as? ViewGroup)?.children?.firstOrNull { it is BasePolygonView }
            ?: return

        val previewSize = Size(previewWidth, previewHeight)

        // Calculate the scale factors based on the preview size and current root view size.
        val (scaleFactorWidth, scaleFactorHeight) = when (previewMode) {
            CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(this, previewSize)
            CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(this, previewSize)
        }

        val rootViewWidth = measuredWidth
        val rootViewHeight = measuredHeight

        // Calculate the new adjusted size for the view.
        val newWidth = rootViewWidth * scaleFactorWidth
        // The factors from ScaleTypeTransform scale this view's measured size, not the preview
        // size.
        val newHeight = rootViewHeight * scaleFactorHeight

        // Update the size of the view.
        val lp = viewToAdjust.layoutParams as LayoutParams
        lp.width = newWidth.toInt()
        lp.height = newHeight.toInt()
        viewToAdjust.layoutParams = lp

        // Adjust the view's position to center it within the root view.
        val paddingTop = (rootViewHeight - newHeight) / 2
        // Centres an oversized view by negative translation. Example: root 1080 wide and new width
        // 2560 give translationX -740.
        val paddingLeft = (rootViewWidth - newWidth) / 2
        viewToAdjust.translationX = paddingLeft
        viewToAdjust.translationY = paddingTop
    }

    private fun checkFileSchema(imagePath: String): String {
        val uri = imagePath.toUri()
        return if (uri.scheme == ContentResolver.SCHEME_FILE) {
            uri.path ?: ""
        } else {
            imagePath
        }
    }

    private suspend fun showError(description: String) = Unit

    /**
     * These flags keep the sibling hiding in calculatePreviewSize to one pass per view instance.
     */
    private var polygonViewHidden = false
    private var finderViewHidden = false

    companion object
}

/**
 * Keeps normalized coordinates within 0..1; for example, -0.2 becomes 0 and 1.3 becomes 1.
 */
private fun Float.clamp01(): Float = when {
    this < 0f -> 0f
    this > 1f -> 1f
    else -> this
}
