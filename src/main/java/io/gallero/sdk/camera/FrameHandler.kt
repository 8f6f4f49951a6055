package io.gallero.sdk.camera

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import io.gallero.sdk.image.ImageRef

/**
 * Base for consumers of preview frames. Go through processFrame or processResult so that isEnabled
 * is respected; calling handleFrame directly ignores it.
 */
abstract class FrameHandler {
    /**
     * Defaults to CropToFinder; subclasses override this to pick another cropping mode.
     */
    open val frameCroppingMode: FrameCroppingMode
        get() = FrameCroppingMode.CropToFinder

    open var isEnabled: Boolean = true

    abstract fun handleFrame(previewFrame: Frame): Boolean

    /**
     * Short-circuits: while disabled, handleFrame is never called and the result is false.
     */
    fun processFrame(previewFrame: Frame) = isEnabled && handleFrame(previewFrame)

    /**
     * The block only runs while enabled; otherwise false is returned and the block is never
     * evaluated.
     */
    fun processResult(block: () -> Boolean) = isEnabled && block()

    /**
     * Sealed, so a when over these modes can be exhaustive without an else branch.
     */
    sealed class FrameCroppingMode {
        /**
         * Crop to frame and save full finder crop rect
         */
        object CropToFinder : FrameCroppingMode()

        /**
         * Crop to frame with additional padding of [padding] pixels for all edges and save full finder crop rect
         */
        data class CropWithPadding(val padding: Int) : FrameCroppingMode()

        /**
         * Crop square image to frame if available, otherwise, retrieve cropped frame
         */
        object SquareToFrameCropping : FrameCroppingMode()

        /**
         * Return full frame image and save full finder crop rect
         */
        object FullFrame : FrameCroppingMode()
    }

    /**
     * A class representing a frame in the real-time image preview
     * @param frame - the source image frame
     * @param width  - the width of image frame in pixels in natural (non-rotated) orientation
     * @param height - the height of image frame in pixels in natural (non-rotated) orientation
     * @param frameOrientation - the intended rotation of the frame to be displayed in degrees
     * @param finderRect - the rect of the finder view in pixels in coordinates of this frame in natural (non-rotated) orientation
     * @param visibleRect - the normalized 0..1 visible preview rect in coordinate system of this frame in portrait orientation
     * @param finderInnerThresholdPx - the inner threshold for inner area in pixels
     * @param finderOuterThresholdPx - the outer threshold for outer area in pixels
     * @param cameraModule - the camera module of the captured frame,
     *        e.g. {@link CameraModule#BACK} for the main back camera module
     * @param analyzerFrameMirrored - true if an image was mirrored before being passed to the FrameHandler.
     *        Some FrameHandlers can analyze mirrored images, however, when returning the same image frame or polygon,
     *        this will lead to a misalignment with the camera preview.
     *        In those cases you need to handle mirroring on your own based on the value of this flag
     */
    data class Frame(
        val frame: ImageRef = ImageRef.fromEncodedBuffer(byteArrayOf()),
        val width: Int = 0,
        val height: Int = 0,
        val frameOrientation: Int = 0,
        val finderRect: Rect? = null,
        val visibleRect: RectF? = null,
        val finderInnerThresholdPx: Int = 0,
        val finderOuterThresholdPx: Int = 0,
        val cameraModule: CameraModule = CameraModule.BACK,
        val analyzerFrameMirrored: Boolean = false
    ) {
        // Compares the image by its unique id; camera module and mirroring are not part of equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Frame

            // A null uniqueId on both sides counts as a match here.
            if (frame.uniqueId != other.frame.uniqueId) return false
            if (width != other.width) return false
            if (height != other.height) return false
            if (frameOrientation != other.frameOrientation) return false
            if (finderRect != other.finderRect) return false
            if (visibleRect != other.visibleRect) return false
            if (finderInnerThresholdPx != other.finderInnerThresholdPx) return false
            return finderOuterThresholdPx == other.finderOuterThresholdPx
        }

        /**
         * Uses the same fields that equals compares, so equal frames always hash alike. A null
         * uniqueId hashes as 0.
         */
        override fun hashCode(): Int {
            var result = frame.uniqueId?.hashCode() ?: 0
            result = 31 * result + width
            result = 31 * result + height
            result = 31 * result + frameOrientation
            result = 31 * result + (finderRect?.hashCode() ?: 0)
            result = 31 * result + (visibleRect?.hashCode() ?: 0)
            result = 31 * result + finderInnerThresholdPx
            result = 31 * result + finderOuterThresholdPx
            return result
        }
    }

    companion object {

        /**
         * Helper function for mapping polygons to points array
         * @param polygon input polygon from frame handler
         * @param frameWidth frame handler frame width
         * @param frameHeight frame handler frame height
         * @param orientation frame handler frame orientation
         * @param finderRect camera view finder rect value
         * @return mapped points in polygon
         **/
        @JvmStatic
        fun mapPolygonToPointsArray(
            polygon: List<Point>,
            frameWidth: Int,
            frameHeight: Int,
            orientation: Int,
            finderRect: Rect
        ): List<Point> {
            // Only multiples of 180 keep the natural width and height. Any other value, such as 90
            // or 270, swaps them to match the rotated frame.
            val rotateOriented = orientation % 180 == 0
            val frameWidthOriented = if (rotateOriented) frameWidth else frameHeight
            val frameHeightOriented = if (rotateOriented) frameHeight else frameWidth
            // finderRect is divided by the rotated frame size, so it must already be in rotated
            // coordinates.
            val finderWidthRel = finderRect.width()
            val finderHeightRel = finderRect.height()
            val finderLeft = finderRect.left
            val finderTop = finderRect.top
            // Integer division truncates toward zero, and a zero frame dimension throws
            // ArithmeticException. An empty polygon gives an empty list.
            return polygon.map { point: Point ->
                Point(
                    (finderLeft + point.x * finderWidthRel) / frameWidthOriented,
                    (finderTop + point.y * finderHeightRel) / frameHeightOriented
                )
            }
        }

        /**
         * Helper function for mapping polygons to points array
         * @param polygon input polygon from frame handler
         * @param frameWidth frame handler frame width
         * @param frameHeight frame handler frame height
         * @param orientation frame handler frame orientation
         * @param finderRect camera view finder rect value
         * @return mapped points in polygon
         **/
        @JvmStatic
        fun mapPolygonToPointsArray(
            polygon: List<PointF>,
            frameWidth: Int,
            frameHeight: Int,
            orientation: Int,
            finderRect: RectF
        ): List<PointF> {
            val rotateOriented = orientation % 180 == 0
            val frameWidthOriented = if (rotateOriented) frameWidth else frameHeight
            val frameHeightOriented = if (rotateOriented) frameHeight else frameWidth
            val finderWidthRel = finderRect.width()
            val finderHeightRel = finderRect.height()
            val finderLeft = finderRect.left
            val finderTop = finderRect.top
            // Finder-relative points become frame-relative. With finder left 100, finder width 400
            // and an oriented frame width of 1000, x = 0.5 maps to (100 + 0.5 * 400) / 1000 = 0.3.
            // A zero frame size gives Infinity or NaN instead of throwing.
            return polygon.map { point: PointF ->
                PointF(
                    (finderLeft + point.x * finderWidthRel) / frameWidthOriented,
                    (finderTop + point.y * finderHeightRel) / frameHeightOriented
                )
            }
        }
    }
}
