/*
 * Receives camera preview frames and fans each one out to the registered frame handlers on one
 * background thread, then hands the buffer back to the camera. onPreviewFrame lets a frame into
 * the executor only while none is pending. There the queued tasks run in order: raise the pending
 * count, process the frame (orientation, finder rectangle, front camera mirroring), one task per
 * handler, then release. The executor has a single thread and a FIFO queue, so the release task
 * runs after every handler task queued for the same frame. setPreviewSize supplies the size fields
 * and the buffers the camera fills.
 */
package io.gallero.sdk.camera

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class PreviewFrameDispatcher(private val cameraView: CameraView) : PreviewBuffer, Camera.PreviewCallback {

    /**
     * Count of frames taken into processing and not yet released. markFrameReceived raises it and
     * releaseFrame lowers it, both on the executor thread, and onPreviewFrame turns frames away
     * while it is 1 or more.
     */
    private val pendingFrames = AtomicInteger(0)

    /**
     * Handlers are kept in insertion order, so each frame reaches them in the order they were
     * added. Adding a handler that is already present has no effect.
     */
    private val frameHandlers = LinkedHashSet<FrameHandler>()

    /**
     * The single worker and unbounded queue make tasks run strictly one after another in
     * submission order. The queue never fills, so DiscardPolicy only drops tasks refused after
     * shutdown.
     */
    internal val executor = ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            { r -> Thread(r).apply { name = "FRAME_DISPATCHER" } },
            ThreadPoolExecutor.DiscardPolicy()
    )

    private var previewWidth = 0

    private var previewHeight = 0

    override fun addFrameHandler(frameHandler: FrameHandler) {
        cameraView.logger.logMethod()
        synchronized(frameHandlers) { frameHandlers.add(frameHandler) }
    }

    /**
     * Matches the exact runtime class, so a subclass of clazz does not match; returns null when
     * none is registered.
     */
    override fun getAttachedFrameHandler(clazz: Class<*>) = frameHandlers.find { frameHandler -> frameHandler.javaClass == clazz } as? FrameHandler

    @Synchronized
    override fun onPreviewFrame(data: ByteArray?, camera: Camera) {
        // A null buffer is ignored and not handed back to the camera.
        data ?: return
        // Only one frame is processed at a time; further frames go straight back to the camera
        if (pendingFrames.get() >= 1) {
            cameraView.addPreviewCallbackBuffer(data)
            cameraView.logger.e("Camera", "Frame rejected - too many frames in processing")
            return
        }

        synchronized(frameHandlers) { dispatchFrame(data) }
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        cameraView.logger.logMethod()
        synchronized(frameHandlers) { frameHandlers.remove(frameHandler) }
    }


    @Synchronized
    fun setPreviewSize(width: Int, height: Int) {
        // The callback is detached while the size fields change and reattached afterwards.
        cameraView.setPreviewCallbackSync(null)
        previewWidth = width
        previewHeight = height
        cameraView.setPreviewCallbackSync(this)
        // NV21 uses 12 bits per pixel, so 640x480 needs 12 * 307200 / 8 = 460800 bytes. Two such
        // buffers are queued so the camera can fill one while the other is being processed.
        cameraView.addPreviewCallbackBufferSync(ByteArray(ImageFormat.getBitsPerPixel(ImageFormat.NV21) * (width * height) / 8))
        cameraView.addPreviewCallbackBufferSync(ByteArray(ImageFormat.getBitsPerPixel(ImageFormat.NV21) * (width * height) / 8))
    }

    private fun dispatchFrame(data: ByteArray) {

        // After shutdown the frame is dropped without its buffer going back to the camera.
        if (executor.isShutdown) return

        try {
            // Both tasks go to the single thread, so the pending count is raised before this
            // frame's processing starts.
            executor.execute(cameraView.run { Runnable { markFrameReceived(this, this@PreviewFrameDispatcher) } })
            executor.execute(cameraView.run { Runnable { processFrameData(this@PreviewFrameDispatcher, this, data) } })
        } catch (e: Exception) {
            cameraView.logger.logException(e)
        }
    }

    private fun submitToHandler(completed: AtomicBoolean, handler: FrameHandler, nv21Data: ByteArray, previewWidth: Int, previewHeight: Int, displayOrientation: Int, finderPixels: Rect?, finderVisibleRectF: RectF) {
        if (executor.isShutdown)
            return
        try {
            // Each handler gets its own task, and all handlers of one frame share the same
            // completed flag.
            executor.execute(cameraView.run { Runnable { invokeHandler(completed, handler, nv21Data, previewWidth, previewHeight, displayOrientation, finderPixels, finderVisibleRectF, this) } })
        } catch (e: Exception) {
            cameraView.logger.logException(e)
        }
    }

    private fun scheduleRelease(data: ByteArray) {
        // Queued after the frame's handler tasks, so the buffer returns to the camera only once
        // they have run.
        if (executor.isShutdown) return
        try {
            executor.execute(cameraView.run { Runnable { releaseFrame(this, this@PreviewFrameDispatcher, data) } })
        } catch (e: Exception) {
            cameraView.logger.logException(e)
        }
    }


    companion object {

        private fun markFrameReceived(cameraView: CameraView, dispatcher: PreviewFrameDispatcher) {
            cameraView.logger.logMethod()
            dispatcher.pendingFrames.incrementAndGet()
        }

        private fun processFrameData(dispatcher: PreviewFrameDispatcher, cameraView: CameraView, nv21Data: ByteArray) {
            // Shared by this frame's handler tasks: once one handler returns true, the rest skip
            // the frame.
            val completed = AtomicBoolean(false)

            val width = dispatcher.previewWidth

            val height = dispatcher.previewHeight

            val info = Camera.CameraInfo()
            // For the front camera at view orientation 90 the result is 270; at 0 or 180 the
            // view's orientation is used unchanged.
            Camera.getCameraInfo(dispatcher.cameraView.cameraHost.cameraId, info)
            // Sideways front camera frames are turned by an extra 180 degrees
            val displayOrientation = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && dispatcher.cameraView.displayOrientation % 180 != 0) {
                (cameraView.displayOrientation + 180) % 360
            } else {
                cameraView.displayOrientation
            }

            // If camera parameters are null these defaults stand: full visible area, no finder,
            // and the host's finder corners are left as they were.
            var visibleRectF = RectF(0F, 0F, 1F, 1F)
            var finderPixels: Rect? = null
            cameraView.cameraParameters?.let {
                val previewSize = it.previewSize
                // Detector size follows the rotated frame: a 1280x720 preview gives 1280x720 at 0
                // or 180 and 720x1280 at 90 or 270.
                val (detectorWidth, detectorHeight) = if (displayOrientation == 0 || displayOrientation == 180)
                    Math.max(previewSize.width, previewSize.height) to Math.min(previewSize.width, previewSize.height)
                else
                    Math.min(previewSize.width, previewSize.height) to Math.max(previewSize.width, previewSize.height)

                val cameraHost = cameraView.cameraHost as CameraHost
                val previewMode = cameraHost.previewMode
                val finderRectF = cameraView.calculateFinderRectF(detectorWidth, detectorHeight, previewMode)
                visibleRectF = cameraView.calculateVisibleRectF(detectorWidth, detectorHeight, previewMode)
                if (finderRectF != null) {
                    // Finder fractions are scaled to detector pixels and truncated, e.g. (0.1,
                    // 0.2, 0.9, 0.6) on 720x1280 gives Rect(72, 256, 648, 768).
                    val rect = Rect(
                            (finderRectF.left * detectorWidth).toInt(),
                            (finderRectF.top * detectorHeight).toInt(),
                            (finderRectF.right * detectorWidth).toInt(),
                            (finderRectF.bottom * detectorHeight).toInt()
                    )
                    finderPixels = rect

                    // A finder outside the frame or with no area skips every handler. The buffer
                    // is still queued for release, so the pending count drops and the camera gets
                    // it back.
                    if (rect.left < 0 || rect.left > detectorWidth
                            || rect.top < 0
                            || rect.top > detectorHeight
                            || rect.right < 0
                            || rect.right > detectorWidth
                            || rect.bottom < 0
                            || rect.bottom > detectorHeight
                            || rect.width() <= 0
                            || rect.height() <= 0) {
                        cameraView.logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                        dispatcher.scheduleRelease(nv21Data)
                        return
                    }
                    // Corners are published as normalized fractions, clockwise from the top-left.
                    cameraHost.setCurrentFinderRectF(listOf(
                            PointF(finderRectF.left, finderRectF.top),
                            PointF(finderRectF.right, finderRectF.top),
                            PointF(finderRectF.right, finderRectF.bottom),
                            PointF(finderRectF.left, finderRectF.bottom)
                    ))
                } else {
                    // No finder clears the host's corners.
                    cameraHost.setCurrentFinderRectF(emptyList())
                }
            }

            var data = nv21Data
            if ((cameraView.cameraHost as CameraHost).cameraModule == CameraModule.FRONT) {
                // Front camera frames are mirrored before they are handed to the frame handlers
                val bitmap = PreviewImageUtil.convertNV21ToBitmap(nv21Data, dispatcher.previewWidth, dispatcher.previewHeight, 0)
                val matrix = Matrix()
                // Uses the view's own orientation, not the adjusted one: at 0 or 180 the image is
                // flipped left to right, otherwise top to bottom.
                if (dispatcher.cameraView.displayOrientation == 0 || dispatcher.cameraView.displayOrientation == 180)
                    matrix.preScale(-1F, 1F)
                else
                    matrix.preScale(1F, -1F)
                val tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, dispatcher.previewWidth, dispatcher.previewHeight,
                        matrix, true)
                // Handlers receive this new array, while the camera's original buffer is the one
                // released below.
                data = CameraImageUtils.bitmapToNv21(tempBitmap, dispatcher.previewWidth, dispatcher.previewHeight)
                bitmap.recycle()
                tempBitmap.recycle()
            }

            // Handler tasks are queued while holding the set's lock, so the handlers present at
            // this moment decide who sees the frame.
            synchronized(dispatcher.frameHandlers) {
                dispatcher.frameHandlers.forEach { handler ->
                    dispatcher.submitToHandler(completed, handler, data, width, height, displayOrientation, finderPixels, visibleRectF)
                }
            }
            dispatcher.scheduleRelease(nv21Data)
        }

        private fun invokeHandler(completed: AtomicBoolean, handler: FrameHandler, nv21Data: ByteArray, previewWidth: Int, previewHeight: Int, displayOrientation: Int, finderPixels: Rect?, finderVisibleRectF: RectF, cameraView: CameraView) {
            // Does no work when an earlier handler of the same frame already reported completion.
            if (completed.get()) return
            val imageRef = ImageRef.fromNv21(nv21Data, previewWidth, previewHeight)
            val finderInnerThreshold = cameraView.finderInnerThreshold
            val finderOuterThreshold = cameraView.finderOuterThreshold
            val cameraModule = (cameraView.cameraHost as CameraHost).cameraModule
            // Mirrored exactly when frames were flipped in processFrameData, that is for the FRONT
            // module.
            val isMirrored = (cameraView.cameraHost as CameraHost).cameraModule == CameraModule.FRONT
            val frame = FrameHandler.Frame(imageRef, previewWidth, previewHeight, displayOrientation, finderPixels, finderVisibleRectF, finderInnerThreshold, finderOuterThreshold, cameraModule, isMirrored)
            // The flag can only be false here, so once a handler returns true it stays true for
            // the rest of the frame.
            completed.set(handler.processFrame(frame))
        }

        /**
         * Lowers the pending count and returns the buffer, whether or not a handler reported
         * completion, letting the next frame through.
         */
        private fun releaseFrame(cameraView: CameraView, dispatcher: PreviewFrameDispatcher, data: ByteArray) {
            cameraView.logger.logMethod()
            dispatcher.pendingFrames.decrementAndGet()
            cameraView.addPreviewCallbackBuffer(data)

        }
    }
}
