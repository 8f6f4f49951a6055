/*
 * A camera preview view on top of the CWAC camera view that adds tap-to-focus with a drawn focus
 * square, pinch-to-zoom, optical and absolute zoom, and geometry helpers for a finder overlay and
 * a polygon overlay. Camera work is posted to dot and runs through the library's *Sync methods,
 * while view and callback work is posted to the main thread. The resumed flag, set in onResume and
 * cleared in onPause, gates starting and stopping the preview. startPreviewSync applies picture,
 * focus, metering and zoom settings, sizes the preview buffer, then lays out the sibling overlay
 * views. Autofocus state (focusRect, autoFocusInProgress, lastFocusTime) is shared by autoFocus,
 * onAutoFocus, cancelAutoFocus and focusResetRunnable.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.children

import com.commonsware.cwac.camera.PictureTransaction

import io.gallero.sdk.base.R
import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.roundToInt

class CameraView(context: Context) : com.commonsware.cwac.camera.CameraView(context) {

    // -1 means that no absolute zoom value is applied
    private var absoluteZoomValue = -1f
    /**
     * Bounds for optical and pinch zoom, given as fractions of the camera's maxZoom index;
     * setOpticalZoomRange clamps the current optical level into it.
     */
    private var zoomRange = ZoomRange()

    /**
     * Listener notified on the main thread whenever an autofocus request ends: after a result,
     * when the request is throttled or unavailable, or when it fails to start.
     */
    interface AutofocusCallback {
        fun onAutoFocusCompleted()

        companion object {
            val NULL = object : AutofocusCallback {
                override fun onAutoFocusCompleted() {
                    // NO OP
                }
            }
        }
    }

    internal val logger: Logger = LoggerProvider.getLogger()
    /**
     * -1 means no finder view is set; both finder lookups then return null.
     */
    private var finderViewId = -1
    /**
     * Atomic flag, set by usePinchToZoom and read on every touch event.
     */
    private val pinchToZoomEnabled = AtomicBoolean(true)

    // -1 means that no optical zoom level is applied
    private var opticalZoomLevel = -1f

    /**
     * The setters replace null with the NULL objects, so these fields are never null and are
     * called without checks.
     */
    private var autofocusCallback: AutofocusCallback = AutofocusCallback.NULL
    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NULL

    /**
     * Pixel sizes read from dimension resources in init.
     */
    internal val finderInnerThreshold: Int
    internal val finderOuterThreshold: Int

    /**
     * Stroke paint for the focus square; its color carries state: white while a focus is pending,
     * green or red once a result is shown.
     */
    private val focusPaint = Paint()

    init {
        focusPaint.color = resources.getColor(android.R.color.white)
        focusPaint.style = Paint.Style.STROKE
        focusPaint.strokeWidth = resources.getDimension(R.dimen.touch_focus_polygon_width)
        focusPaint.isAntiAlias = true

        finderInnerThreshold = context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
        finderOuterThreshold = context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)
    }

    /**
     * Dispatcher for preview frames: its size is set in startPreviewSync, onPause clears the
     * preview callback while holding its monitor, and its executor is shut down on detach.
     */
    private val previewBuffer = PreviewFrameDispatcher(this)

    fun getPreviewBuffer(): PreviewBuffer = previewBuffer

    /**
     * Reports autofocus as unavailable while one is running, so neither a tap nor autoFocus()
     * starts a second request on top of it.
     */
    public override fun isAutoFocusAvailable(): Boolean {
        logger.logMethod()
        return super.isAutoFocusAvailable() && !autoFocusInProgress
    }

    /**
     * True only between onResume and onPause; preview start and stop requests are dropped while
     * false.
     */
    private var resumed: Boolean = false

    /**
     * Keeps its own reference to the camera because the zoom, shutter-sound and pinch code use
     * this.camera directly.
     */
    override fun onCameraOpen(camera: Camera) {
        logger.logMethod()
        super.onCameraOpen(camera)
        this.camera = camera

        // Posted so the open callback always runs on the main thread.
        post { cameraOpenCallback.onCameraOpened() }
    }

    override fun startPreview() {
        logger.logMethod()
        // Needs both a resumed view and camera parameters; the real work is queued on dot and runs
        // in startPreviewSync.
        if (resumed && getCameraParameters() != null) {
            dot.post { startPreviewSync() }
        }
    }

    /**
     * Resets focus state, pushes a full parameter set to the camera, then starts the preview
     * through the library and schedules the switch to continuous focus.
     */
    override fun startPreviewSync() {
        logger.logMethod()
        if (resumed) {
            // With no rect and no points, getAreas falls back to the default centered area.
            focusPoints = listOf()
            focusRect = null
            autoFocusInProgress = false

            val cameraParameters = getCameraParameters()
            if (cameraParameters != null) {
                try {

                    // The picture size comes from the camera host.
                    val previewSize = getCameraHost().getPictureSize(null, cameraParameters)
                    cameraParameters.setPictureSize(previewSize.width, previewSize.height)

                    cameraParameters.pictureFormat = ImageFormat.JPEG
                    cameraParameters.jpegQuality = 100

                    // The "text" scene mode is set only when the device lists it as supported.
                    val sceneModes = cameraParameters.supportedSceneModes
                    if (sceneModes != null && sceneModes.contains("text")) {
                        cameraParameters.sceneMode = "text"
                    }

                    // Area lists are set only on devices that accept at least one area of that
                    // kind.
                    if (cameraParameters.maxNumFocusAreas > 0) {
                        cameraParameters.focusAreas = getAreas()
                    }

                    if (cameraParameters.maxNumMeteringAreas > 0) {
                        cameraParameters.meteringAreas = getAreas()
                    }

                    // opticalZoomLevel is a fraction of maxZoom: with maxZoom 60 and level 0.5 the
                    // index is 30. Smooth zoom is started on the camera right away; otherwise the
                    // index goes into the parameters written below.
                    if (opticalZoomLevel != -1f) {
                        val camera = this.camera
                        if (camera != null) {
                            val currentZoomIndex = cameraParameters.zoom
                            val desiredZoomIndex = (cameraParameters.maxZoom.toFloat() * opticalZoomLevel).toInt()
                            if (desiredZoomIndex != currentZoomIndex && cameraParameters.isZoomSupported) {
                                if (cameraParameters.isSmoothZoomSupported) {
                                    camera.startSmoothZoom(desiredZoomIndex)
                                } else {
                                    cameraParameters.zoom = desiredZoomIndex
                                }
                            }
                        }
                    }

                    // Runs after the optical step, so when both zooms are set and smooth zoom is
                    // unsupported, the absolute zoom index overwrites the optical one.
                    applyZoomLevel(cameraParameters)

                    // Written synchronously so the preview size read next reflects these
                    // parameters.
                    setCameraParametersSync(cameraParameters)

                    // The buffer is sized on this thread, while the overlay layout is posted
                    // because it changes views.
                    val previewSize2 = getPreviewSize()
                    if (previewSize2 != null) {
                        previewBuffer.setPreviewSize(previewSize2.width, previewSize2.height)

                        post { previewSizeReady(previewSize2) }
                    }

                } catch (e: CameraParametersException) {
                    // A parameter failure is only logged; the preview still starts with whatever
                    // was applied.
                    logger.logException(e)
                }

                super.startPreviewSync()
            }

            // One second after start, focusResetRunnable ends any autofocus and switches to
            // continuous focus.
            postDelayed(focusResetRunnable, 1000)
        }

    }

    /**
     * Same gating as startPreview: ignored unless resumed, and the stop itself runs on dot.
     */
    override fun stopPreview() {
        logger.logMethod()
        if (resumed) {
            dot.post { stopPreviewSync() }
        }
    }

    /**
     * The capture runs later on dot; the synchronized lock only covers queuing the request.
     */
    @Synchronized
    override fun takePicture(xact: PictureTransaction) {
        logger.logMethod()
        dot.post { takePictureSync(xact) }
    }

    /**
     * The cast requires the host to be this package's CameraHost; any other host throws
     * ClassCastException. The same holds for the other host setters below.
     */
    fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        (getCameraHost() as CameraHost).addPictureCallback(pictureCallback)
    }

    fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        (getCameraHost() as CameraHost).removePictureCallback(pictureCallback)
    }

    fun setCameraModule(cameraModule: CameraModule) {
        (getCameraHost() as CameraHost).cameraModule = cameraModule
    }

    /**
     * Dropped silently when the view has no handler, e.g. before it is attached.
     */
    fun setShutterSound(enabled: Boolean) {
        logger.logMethod()
        val handler = getHandler()
        if (handler != null) {
            handler.post { applyShutterSound(enabled) }
        }
    }

    private fun applyShutterSound(enabled: Boolean) {
        val info = Camera.CameraInfo()
        // Reads the info for camera id 0 and changes the sound only when that info reports the
        // shutter sound can be disabled.
        Camera.getCameraInfo(0, info)
        val camera = this.camera
        if (camera != null && info.canDisableShutterSound) {
            try {
                camera.enableShutterSound(enabled)
            } catch (e: RuntimeException) {
                // Camera runtime errors here are logged and swallowed.
                Log.e("CameraView", "Could not work with camera?", e)
            }
        }
    }

    /**
     * Passing null restores the no-op callback.
     */
    fun setAutofocusCallback(autofocusCallback: AutofocusCallback?) {
        logger.logMethod()
        this.autofocusCallback = autofocusCallback ?: AutofocusCallback.NULL
    }

    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback?) {
        logger.logMethod()
        this.cameraOpenCallback = cameraOpenCallback ?: CameraOpenCallback.NULL
    }

    /**
     * Each shutter event from the host is forwarded as onImageCaptured.
     */
    fun setCaptureCallback(captureCallback: CaptureCallback) {
        logger.logMethod()
        val cameraHost = getCameraHost() as CameraHost
        cameraHost.setShutterCallback { captureCallback.onImageCaptured() }
    }

    // looks up the finder view next to the camera view, or one level further up
    private val prevFinderView: View?
        get() {
            // The search starts at the grandparent and returns null when no id is set or neither
            // ancestor contains the view.
            val parent0 = parent
            if (parent0 != null && finderViewId != -1) {
                val parent1 = parent0.parent
                if (parent1 != null && parent1 is ViewGroup) {
                    var finderView: View? = parent1.findViewById<View>(finderViewId)
                    if (finderView != null) {
                        return finderView
                    } else {
                        val parent2 = parent1.parent
                        if (parent2 != null && parent2 is ViewGroup) {
                            finderView = parent2.findViewById<View>(finderViewId)
                            if (finderView != null) {
                                return finderView
                            }
                        }
                    }

                }
            }
            return null

        }

    /**
     * Passes the preview size, oriented to the display, to a finder that implements IFinderView,
     * then fits the sibling polygon view to the area showing the preview.
     */
    private fun previewSizeReady(size: Camera.Size) {
        val prevFinderView = prevFinderView
        if (prevFinderView != null && prevFinderView is IFinderView) {
            val displayOrientation = getDisplayOrientation();

            val width: Int;
            val height: Int;

            // At 0 or 180 degrees the longer side becomes the width; otherwise it becomes the
            // height. A 1920x1080 preview at 90 degrees is passed as width 1080 and height 1920.
            if(displayOrientation == 0 ||  displayOrientation == 180){
                width  = if (size.width >= size.height) size.width else size.height
                height = if (size.width >= size.height) size.height else size.width
            }
            else{
                width  = if (size.width >= size.height) size.height else size.width
                height = if (size.width >= size.height) size.width else size.height
            }
            (prevFinderView as IFinderView).finderCoreMath?.setCameraParameters(width, height, (getCameraHost() as CameraHost).previewMode)

        }

        // fits the polygon view to the area of the view that shows the preview
        var bufferSize = Size(size.width, size.height)
        // Stops here if there is no grandparent group, no BasePolygonView in it, or no display.
        val group = parent?.parent as? ViewGroup ?: return
        val polygonView = group.children.firstOrNull { it is BasePolygonView } ?: return
        val display = display ?: return
        val rotation = display.rotation
        // Together the two size conditions hold only when exactly one of view and buffer is
        // portrait; e.g. a 1080x1920 view with a 1920x1080 buffer gets the buffer swapped to
        // 1080x1920.
        if (ScaleTypeTransform.isNaturalPortrait(context, rotation)
            && (measuredWidth < measuredHeight || bufferSize.width < bufferSize.height)
            && (measuredWidth >= measuredHeight || bufferSize.width >= bufferSize.height)
        ) {
            bufferSize = Size(bufferSize.height, bufferSize.width)
        }
        // The pair holds the fraction of the view's width and height that the scaled preview
        // covers for the current preview mode.
        val scale = when ((getCameraHost() as CameraHost).previewMode) {
            CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(this, bufferSize)
            CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(this, bufferSize)
        }
        val viewWidth = measuredWidth.toFloat()
        val scaledWidth = scale.first * viewWidth
        val viewHeight = measuredHeight.toFloat()
        val scaledHeight = scale.second * viewHeight
        val params = polygonView.layoutParams as FrameLayout.LayoutParams
        // Equal margins center the polygon view over the preview: view width 1080 at scale 0.8
        // gives 864 px wide and 108 px on each side.
        params.leftMargin = ((viewWidth - scaledWidth) / 2).toInt()
        params.rightMargin = params.leftMargin
        params.topMargin = ((viewHeight - scaledHeight) / 2).toInt()
        params.bottomMargin = params.topMargin
        polygonView.layoutParams = params
    }

    /**
     * Relative (0..1) area of a frame of the given size that lies under the finder view.
     */
    internal fun calculateFinderRectF(frameWidth: Int, frameHeight: Int, mode: CameraPreviewMode): RectF? {
        // Requires a ViewGroup grandparent, a finder id, and a visible finder view; otherwise
        // null.
        if (parent != null && parent.parent != null) {
            val group = parent.parent as? ViewGroup ?: return null
            if (finderViewId == -1) {
                return null
            }
            val finderView = group.findViewById<View>(finderViewId)
            if (finderView != null && finderView.visibility == View.VISIBLE) {
                val groupWidth = group.measuredWidth
                val groupHeight = group.measuredHeight
                val rect = Rect()
                // The finder's drawing rect is moved into the group's coordinates before padding
                // is removed.
                finderView.getDrawingRect(rect)
                group.offsetDescendantRectToMyCoords(finderView, rect)
                var paddingLeft = finderView.paddingLeft
                var paddingTop = finderView.paddingTop
                var paddingRight = finderView.paddingRight
                var paddingBottom = finderView.paddingBottom
                // For a FinderOverlayView the insets come from its core math rather than the
                // view's own padding.
                if (finderView is FinderOverlayView) {
                    paddingLeft = finderView.finderCoreMath.overlayLeftPadding
                    paddingRight = finderView.finderCoreMath.overlayRightPadding
                    paddingTop = finderView.finderCoreMath.overlayTopPadding
                    paddingBottom = finderView.finderCoreMath.overlayBottomPadding
                }
                val finderRect = Rect(
                    rect.left + paddingLeft, rect.top + paddingTop,
                    rect.right - paddingRight, rect.bottom - paddingBottom
                )
                // FILL_IN takes the larger of the two scales, so the frame covers the group and
                // overflows; FIT_IN takes the smaller one, so the frame fits inside.
                val heightScale = groupHeight / frameHeight.toDouble()
                val widthScale = groupWidth / frameWidth.toDouble()
                val scaledHeight: Int
                val scaledWidth: Int
                if (if (mode == CameraPreviewMode.FILL_IN) !(heightScale > widthScale) else heightScale > widthScale) {
                    scaledHeight = (frameHeight * widthScale).toInt()
                    scaledWidth = groupWidth
                } else {
                    scaledWidth = (frameWidth * heightScale).toInt()
                    scaledHeight = groupHeight
                }
                // Positive offsets are the overflow cut off on each side in FILL_IN; in FIT_IN
                // they are negative, and the clamps below keep results in 0..1. Example: group
                // 1080x1920, frame 1080x1440, FILL_IN: height scale 1.333 wins, scaled width 1440,
                // offsetX 180, so a finder left edge at 100 maps to (100+180)/1440 ≈ 0.194.
                val offsetX = (scaledWidth - groupWidth) / 2
                val offsetY = (scaledHeight - groupHeight) / 2
                val top = ((finderRect.top + offsetY) / scaledHeight.toFloat()).coerceIn(0f, 1f)
                val left = ((finderRect.left + offsetX) / scaledWidth.toFloat()).coerceIn(0f, 1f)
                val bottom = ((offsetY + finderRect.bottom) / scaledHeight.toFloat()).coerceIn(0f, 1f)
                val right = ((offsetX + finderRect.right) / scaledWidth.toFloat()).coerceIn(0f, 1f)
                return RectF(left, top, right, bottom)
            }
        }
        return null
    }

    /**
     * Relative (0..1) area of a frame of the given size that is visible in this view.
     */
    internal fun calculateVisibleRectF(frameWidth: Int, frameHeight: Int, mode: CameraPreviewMode): RectF {
        // In FIT_IN the whole frame is shown, so the full unit rect is returned.
        if (mode == CameraPreviewMode.FIT_IN) {
            return RectF(0f, 0f, 1f, 1f)
        }
        val viewWidth = measuredWidth
        val viewHeight = measuredHeight
        val heightScale = viewHeight / frameHeight.toDouble()
        val widthScale = viewWidth / frameWidth.toDouble()
        val scaledWidth: Int
        val scaledHeight: Int
        // The larger scale is used, as in FILL_IN. View 1080x1920, frame 1080x1440: width scales
        // to 1440, offsetX is 180, giving left 0.125 and right 0.875, while top and bottom stay 0
        // and 1.
        if (heightScale > widthScale) {
            scaledWidth = (frameWidth * heightScale).toInt()
            scaledHeight = viewHeight
        } else {
            scaledHeight = (frameHeight * widthScale).toInt()
            scaledWidth = viewWidth
        }
        val offsetX = (scaledWidth - viewWidth) / 2
        val offsetY = (scaledHeight - viewHeight) / 2
        val top = (offsetY / scaledHeight.toFloat()).coerceIn(0f, 1f)
        val left = (offsetX / scaledWidth.toFloat()).coerceIn(0f, 1f)
        val bottom = ((scaledHeight - offsetY) / scaledHeight.toFloat()).coerceIn(0f, 1f)
        val right = ((scaledWidth - offsetX) / scaledWidth.toFloat()).coerceIn(0f, 1f)
        return RectF(left, top, right, bottom)
    }

    /**
     * Shared by the one-second delay after preview start and the five-second autofocus timeout;
     * running it cancels any autofocus and sets continuous focus.
     */
    private val focusResetRunnable = Runnable {
        continuousFocus()
    }

    /**
     * The pending focus reset is removed before the library pauses, so it cannot run on a released
     * camera through this view's queue.
     */
    override fun onPause() {
        logger.logMethod()
        removeCallbacks(focusResetRunnable)

        super.onPause()
        resumed = false
        // The preview callback is cleared while holding previewBuffer's monitor.
        synchronized(previewBuffer) {
            setPreviewCallbackSync(null)
        }
    }

    override fun onResume() {
        logger.logMethod()
        super.onResume()
        resumed = true
    }

    /**
     * The dispatcher's executor is shut down when the view leaves its window.
     */
    override fun onDetachedFromWindow() {
        logger.logMethod()
        super.onDetachedFromWindow()
        previewBuffer.executor.shutdown()
    }

    /**
     * Handled on the main thread. Only a request started by autoFocus() shows the ring, cancels
     * the timeout and reaches the library; the listener is notified in every case.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera) {
        logger.logMethod()
        post {
            if (autoFocusInProgress) {
                showFocusRing(success)

                handler.removeCallbacks(focusResetRunnable)
                autoFocusInProgress = false
                super@CameraView.onAutoFocus(success, camera)
            }

            // autofocus is not started again within 3 seconds after the last successful focus
            lastFocusTime = if (success) System.currentTimeMillis() else 0

            // A failed focus sets lastFocusTime to 0, so the next request is not throttled.
            autofocusCallback.onAutoFocusCompleted()
        }
    }

    // handler for the fallback to continuous focus while an autofocus runs
    private val handler = Handler()

    /**
     * The focus square in view pixels: set on tap, drawn in dispatchDraw, cleared at preview
     * start.
     */
    private var focusRect: Rect? = null
    private var autoFocusInProgress = false;
    private var lastFocusTime: Long = 0

    /**
     * Points in the 0..1 range used for the focus area when there is no tapped rect; only
     * startPreviewSync assigns it here.
     */
    private var focusPoints: List<PointF> = listOf()
    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    /**
     * Tap-to-focus is on unless setAutoFocusOnTouch(false) is called.
     */
    private var autoFocusOnTouch = true

    /**
     * Drawn after the children, so the square sits above them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val focusRect = this.focusRect
        if (focusRect != null) {
            canvas.drawRect(focusRect, focusPaint)
        }

    }

    // focus and metering areas use the camera's coordinate range [-1000, 1000]
    private fun getAreas(): List<Camera.Area> {
        // Priority: tapped rect, then the focus points, then a centered default; all end up in the
        // camera's range. A rect with left 425 in a 1000 px view maps to 0.425, then to -150.
        val area: Camera.Area
        val rect: Rect?
        if (focusRect != null) {

            val left: Int = toFocusCoordinate(focusRect!!.left.toFloat() / width)
            val top: Int = toFocusCoordinate(focusRect!!.top.toFloat() / height)
            val right: Int = toFocusCoordinate(focusRect!!.right.toFloat() / width)
            val bottom: Int = toFocusCoordinate(focusRect!!.bottom.toFloat() / height)
            rect = Rect(
                left, top,
                right, bottom
            )
        } else if (focusPoints.isNotEmpty()) {
            // Start values invert the 0..1 bounds so the first point sets both min and max.
            var maxX = 0.0f
            var minX = 1.0f
            var maxY = 0.0f
            var minY = 1.0f

            for (point in focusPoints) {
                minX = Math.min(point.x, minX)
                maxX = Math.max(point.x, maxX)
                minY = Math.min(point.y, minY)
                maxY = Math.max(point.y, maxY)
            }

            // Vertically the area spans minY to maxY; horizontally it is a band 0.15 wide around
            // centerX.
            val centerX = (maxX - minX) / 2
            val halfWidth = 0.075f
            val left: Int = toFocusCoordinate(centerX - halfWidth)
            val top: Int = toFocusCoordinate(minY)
            val right: Int = toFocusCoordinate(centerX + halfWidth)
            val bottom: Int = toFocusCoordinate(maxY)
            rect = Rect(
                left,
                top,
                right,
                bottom
            )
        } else {
            // The default area spans -75..75 on both axes, 150 of the 2000 units each way,
            // centered in the frame.
            rect = Rect(-FOCUS_REGION, -FOCUS_REGION, FOCUS_REGION, FOCUS_REGION)
        }


        // Camera.Area weights run from 1 to 1000; the list always holds exactly this one area.
        area = Camera.Area(rect, 1000)

        val areas = ArrayList<Camera.Area>()
        areas.add(area)

        return areas
    }

    /**
     * The first result after a tap turns the white square green or red and hides it a second
     * later; if a result color is already showing, the square is hidden instead.
     */
    private fun showFocusRing(success: Boolean) {
        if (focusRect != null) {
            // setColor also sets alpha, so the white set on each tap restores a square hidden by
            // alpha 0.
            if (focusPaint.color != Color.WHITE) {
                focusPaint.alpha = 0
                invalidate()
            } else {
                if (success) {
                    focusPaint.color = context.getColor(android.R.color.holo_green_light);
                } else {
                    focusPaint.color = context.getColor(android.R.color.holo_red_light)
                }

                invalidate()

                // If a new tap turned the paint white in the meantime, this delayed hide does
                // nothing.
                postDelayed({
                    if (focusPaint.color != Color.WHITE) {
                        focusPaint.alpha = 0
                        invalidate()
                    }
                }, 1000)

            }

        }
    }

    /**
     * Work is posted to the main thread; the request itself runs on dot and its result comes back
     * through onAutoFocus.
     */
    fun autoFocus() {
        logger.logMethod()
        post {
            // no new autofocus within 3 seconds after the last successful one
            if (System.currentTimeMillis() - lastFocusTime >= 3000L && isAutoFocusAvailable()) {
                // falls back to continuous focus if the autofocus does not finish within 5 seconds
                handler.removeCallbacks(focusResetRunnable)
                handler.postDelayed(focusResetRunnable, 5000L)
                autoFocusInProgress = true
                try {
                    val cameraParameters = getCameraParameters()
                    // The focus mode is switched to auto before the areas are set.
                    Utils.enableAutoFocus(cameraParameters)
                    // A null parameter object throws NullPointerException here, which the
                    // RuntimeException handler below catches.
                    if (cameraParameters!!.maxNumFocusAreas > 0) {
                        cameraParameters.focusAreas = getAreas()
                    }
                    if (cameraParameters.maxNumMeteringAreas > 0) {
                        cameraParameters.meteringAreas = getAreas()
                    }
                    setCameraParameters(cameraParameters)
                    // The parameters are queued before this, so the autofocus starts with the new
                    // areas.
                    dot.post { autoFocusSync() }
                } catch (e: RuntimeException) {
                    // On failure all autofocus state is undone and the listener is still notified.
                    logger.logException(e)
                    autoFocusInProgress = false
                    handler.removeCallbacks(focusResetRunnable)
                    autofocusCallback.onAutoFocusCompleted()
                }
            } else {
                // Throttled or unavailable requests also notify the listener, so callers always
                // receive one completion.
                autofocusCallback.onAutoFocusCompleted()
            }
        }
    }

    /**
     * Clears the state at once on the calling thread while the camera cancel runs later on dot.
     */
    fun cancelAutoFocus() {
        logger.logMethod()
        dot.post { cancelAutoFocusSync() }
        autoFocusInProgress = false
        handler.removeCallbacks(focusResetRunnable)
        // Posted showFocusRing(false) turns a white square red, or hides one that already shows a
        // result.
        post { showFocusRing(false) }
    }

    /**
     * Cancels first so no pending autofocus overrides the continuous mode set here; errors are
     * logged.
     */
    fun continuousFocus() {
        logger.logMethod()
        cancelAutoFocus()
        try {
            val cameraParameters = getCameraParameters()
            Utils.enableContinuousFocus(cameraParameters)
            setCameraParameters(cameraParameters)
        } catch (e: RuntimeException) {
            logger.logException(e)
        }
    }

    /**
     * Multi-touch with pinch enabled goes to the scale detector; a single-finger down starts
     * tap-to-focus; all else goes to the base class.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Autofocus is cancelled so a running focus does not compete with the zoom.
        if (pinchToZoomEnabled.get() && event.pointerCount > 1) {
            cancelAutoFocus()
            scaleDetector?.onTouchEvent(event)
            return true
        }
        val FOCUS_SIZE = 150.0f
        // Needs a single-pointer ACTION_DOWN, autofocus available, and tap focus enabled.
        if (event.action == MotionEvent.ACTION_DOWN && isAutoFocusAvailable() && autoFocusOnTouch && event.pointerCount == 1) {

            focusPaint.color = resources.getColor(android.R.color.white)

            // A 150 px square centered on the touch: a tap at (500, 800) gives (425, 725)-(575,
            // 875).
            val left = event.x - FOCUS_SIZE / 2
            val right = event.x + FOCUS_SIZE / 2
            val top = event.y - FOCUS_SIZE / 2
            val bottom = event.y + FOCUS_SIZE / 2
            focusRect = Rect(
                left.toInt(),
                top.toInt(),
                right.toInt(),
                bottom.toInt())

            invalidate()
            autoFocus()

            return true
        }

        return super.onTouchEvent(event)
    }


    /**
     * Results are rounded then clamped, so 0.5 gives 0 and 1.2 gives 1400, clamped to 1000.
     */
    private fun toFocusCoordinate(i: Float): Int {
        // maps [0, 1] linearly onto [-1000, 1000]
        val a = ((-FOCUS_MAX_VALUE) + FOCUS_MAX_VALUE * 2 * i);
        val b = a.roundToInt();
        return (b).clamp(FOCUS_MIN_VALUE, FOCUS_MAX_VALUE);

    }

    private fun Int.clamp(min: Int, max: Int): Int {
        var z = if (this > min) this else min;
        return if (z <= max) z else max;
    }


    /**
     * The value is in whole ratio units (2.0 means 2x, 200 in zoomRatios terms); it is kept so
     * startPreviewSync reapplies it, and applied now only if a handler exists.
     */
    fun setAbsoluteZoomValue(zoom: Float) {
        this.absoluteZoomValue = zoom
        getHandler()?.post { applyAbsoluteZoom() }
    }

    /**
     * The unset level -1 lies below any range minimum of 0 or more, so setting a range also
     * applies optical zoom at that minimum.
     */
    fun setOpticalZoomRange(zoomRange: ZoomRange) {
        this.zoomRange = zoomRange
        if (opticalZoomLevel < zoomRange.minZoomRatio) {
            setOpticalZoomLevel(zoomRange.minZoomRatio)
        }
        if (opticalZoomLevel > zoomRange.maxZoomRatio) {
            setOpticalZoomLevel(zoomRange.maxZoomRatio)
        }
    }

    /**
     * Stores the fraction for startPreviewSync and posts an immediate apply when the view has a
     * handler.
     */
    @Deprecated("")
    fun setOpticalZoomLevel(zoomLevel: Float) {
        this.opticalZoomLevel = zoomLevel
        getHandler()?.post { applyOpticalZoom() }
    }

    /**
     * Same path as setOpticalZoomLevel.
     */
    fun setNormalizedZoomValue(zoom: Float) {
        setOpticalZoomLevel(zoom)
    }

    // re-used for the pinch-to-zoom.
    private var scaleDetector: ScaleGestureDetector? = null

    /**
     * Enabling creates the gesture detector if none exists; disabling drops it.
     */
    fun usePinchToZoom(usePinchToZoom: Boolean) {
        this.pinchToZoomEnabled.set(usePinchToZoom)
        setUpPinchToZoom()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setUpPinchToZoom()
    }

    /**
     * An existing detector is kept, so repeated calls from attach and usePinchToZoom do not
     * replace it.
     */
    private fun setUpPinchToZoom() {
        if (!this.pinchToZoomEnabled.get()) {
            this.scaleDetector = null
        } else if (this.scaleDetector == null) {
            val listener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // The factor is read during the gesture; the camera work is posted. Ratios
                // [100,150,200,250,300] at 200 with factor 1.2 give target 240, the nearest is
                // 250, within range limits the zoom goes to index 3.
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scaleFactor = detector.scaleFactor
                    getHandler()?.post {
                        val camera = this@CameraView.camera
                        if (camera != null) {
                            try {
                                val parameters = camera.parameters
                                val zoomRatios = parameters.zoomRatios
                                val currentRatio = zoomRatios[parameters.zoom]
                                val targetRatio = currentRatio * scaleFactor
                                // the supported ratio nearest to the scaled one
                                val closestRatio = zoomRatios.reduce { closest, ratio ->
                                    if (Math.abs(targetRatio.toInt() - closest) < Math.abs(targetRatio.toInt() - ratio)) closest else ratio
                                }
                                // The range fractions are turned into indices of maxZoom, e.g.
                                // 0..1 with maxZoom 4 allows ratios at indices 0 through 4.
                                val maxZoom = parameters.maxZoom.toFloat()
                                val minAllowedRatio = zoomRatios[(zoomRange.minZoomRatio * maxZoom).toInt()]
                                val maxAllowedRatio = zoomRatios[(maxZoom * zoomRange.maxZoomRatio).toInt()]
                                val newRatio = closestRatio.coerceAtLeast(minAllowedRatio).coerceAtMost(maxAllowedRatio)
                                if (newRatio != currentRatio) {
                                    val zoomTransaction = zoomTo(zoomRatios.indexOf(newRatio))
                                    // After the zoom completes, the camera's current parameters
                                    // are written back through the library.
                                    zoomTransaction.onComplete(Runnable { setCameraParametersSync(camera.parameters) })
                                    zoomTransaction.go()
                                }
                            } catch (e: RuntimeException) {
                                logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                            }
                        }
                    }
                    // Returning true marks the event as handled, so the next scaleFactor is
                    // measured from this point.
                    return true
                }
            }
            this.scaleDetector = ScaleGestureDetector(context, listener)
        }
    }

    fun setFinderViewId(finderViewId: Int) {
        this.finderViewId = finderViewId
    }

    /**
     * Null until onCameraOpen; every zoom and shutter path skips its work while it is null.
     */
    private var camera: Camera? = null

    /**
     * Index is maxZoom times the level: 0.25 of maxZoom 40 gives 10; a zoom transaction runs only
     * when that differs from the current index.
     */
    private fun applyOpticalZoom() {
        val camera = this.camera
        camera?.let {
            try {
                val zoomParams = camera.parameters
                val currentZoomIndex = zoomParams.zoom
                val desiredZoomIndex = (zoomParams.maxZoom.toFloat() * opticalZoomLevel).toInt()
                if (desiredZoomIndex != currentZoomIndex) {
                    val zoomTransaction = zoomTo(desiredZoomIndex)
                    zoomTransaction.onComplete(Runnable { setCameraParametersSync(camera.parameters) })
                    zoomTransaction.go()
                }
            } catch (e: RuntimeException) {
                logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
            }
        }
    }

    /**
     * Picks the largest supported ratio not above the requested one. Ratios [100,150,200,250,300]
     * and a value of 1.7 search for 170; the first ratio above it is 200 at index 2, so index 1
     * (150) is used.
     */
    private fun applyAbsoluteZoom() {
        camera?.let { camera ->

            try {
                val cameraParameters = camera.parameters

                // zoom ratios are given in hundredths, e.g. [100, 150, 200, 250, 300]
                val zoomRatios = cameraParameters.zoomRatios

                val currentZoomRatio: Int? = zoomRatios[cameraParameters.zoom]

                val maxZoomLevelIdx = zoomRatios[cameraParameters.maxZoom]

                // Integer division by 100: a top ratio of 350 gives 3, so any value of 3 or more
                // maps to maxZoom.
                val maxDigitalZoom = maxZoomLevelIdx / 100

                var zoomIdxValue = computeZoomIndex(zoomRatios[0]/100, maxDigitalZoom,cameraParameters,zoomRatios,absoluteZoomValue *100)


                val zoomLevelHasChanged = if (currentZoomRatio != null) {
                    zoomIdxValue != currentZoomRatio
                } else {
                    true
                }

                // Without smooth zoom, the index is written to the parameters and a zoom
                // transaction runs, writing the camera's parameters back when it completes.
                if (zoomLevelHasChanged && cameraParameters.isZoomSupported) {
                    if (cameraParameters.isSmoothZoomSupported) {
                        camera.startSmoothZoom(zoomIdxValue)
                    } else {
                        cameraParameters.zoom = zoomIdxValue
                        val zoomTransaction = zoomTo(zoomIdxValue)
                        zoomTransaction.onComplete(Runnable { setCameraParametersSync(camera.parameters) })
                        zoomTransaction.go()
                    }
                }
            } catch (e: RuntimeException) {
                logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
            }

        }
    }

    /**
     * Values at or below the minimum map to index 0, values at or above the maximum map to
     * maxZoom, and anything between is searched in zoomRatios.
     */
    private fun computeZoomIndex(minima : Int, maxima : Int, cameraParameters : Camera.Parameters, zoomRatios : List<Int>, currentZoomVal : Float) : Int {
        var zoomIdxValue: Int
        if(absoluteZoomValue <= minima) {
            zoomIdxValue = 0
        } else if (absoluteZoomValue >= maxima) {
            zoomIdxValue = cameraParameters.maxZoom
        } else {
            // indexOfFirst returns the first ratio strictly greater than the requested value.
            zoomIdxValue = zoomRatios.indexOfFirst {
                it > currentZoomVal
            }
            // decrement by 1 to get the last ratio that is not above the requested value
            zoomIdxValue -= 1
        }
        return zoomIdxValue
    }

    /**
     * Same computation as applyAbsoluteZoom, but on the parameters that startPreviewSync is
     * building, so without smooth zoom it only sets their zoom and the caller writes them.
     */
    private fun applyZoomLevel(cameraParameters: Camera.Parameters) {
        if (absoluteZoomValue != -1f) {
            val camera = this.camera
            if (camera != null) {
                try {
                    val zoomRatios = cameraParameters.zoomRatios
                    val currentZoomRatio: Int? = zoomRatios[cameraParameters.zoom]
                    val maxDigitalZoom = zoomRatios[cameraParameters.maxZoom] / 100
                    val zoomIdxValue = computeZoomIndex(zoomRatios[0] / 100, maxDigitalZoom, cameraParameters, zoomRatios, absoluteZoomValue * 100)
                    if (zoomIdxValue != currentZoomRatio && cameraParameters.isZoomSupported) {
                        if (cameraParameters.isSmoothZoomSupported) {
                            camera.startSmoothZoom(zoomIdxValue)
                        } else {
                            cameraParameters.zoom = zoomIdxValue
                        }
                    }
                } catch (e: RuntimeException) {
                    logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                }
            }
        }
    }

    /**
     * FOCUS_MAX_VALUE and FOCUS_MIN_VALUE are the bounds of Camera.Area coordinates; FOCUS_REGION
     * is the half-size of the default centered area in those units.
     */
    companion object
    {
        private const val FOCUS_REGION = 75

        private const val FOCUS_MAX_VALUE = 1000
        private const val FOCUS_MIN_VALUE = -FOCUS_MAX_VALUE
    }


}
