package io.gallero.sdk.barcode

import android.os.Handler
import android.os.Looper
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import androidx.core.math.MathUtils

/**
 * Barcode auto-snapping controller.
 *
 * This class relies on a frame handler to detect barcodes then trigger an actual new frame capture.
 */
class BarcodeAutoSnappingController(
    val cameraView: IGalleroCameraView,
    frameHandler: FrameHandler
) {

    internal var lastCapture: Long = 0
    internal val captureInterval = AtomicLong(DEFAULT_CAPTURE_INTERVAL_MS)
    internal val logger: Logger = LoggerProvider.getLogger()
    internal var isResumed = AtomicBoolean(false)
    internal val mainThreadHandler = Handler(Looper.getMainLooper())

    private val shouldTryAcquireFocus = false
    private var autoSnappingCallback: AutoSnappingCallback? = null

    /**
     * Set before the shoot is posted, so only one shoot is queued while it stays true. Later scan
     * results are dropped until then.
     */
    internal val isAutoSnappingShooting = AtomicBoolean(false)
    private val autoSnappingShoot = Runnable {
        // When disabled, the flag is cleared here so a later scan can queue a shoot again once
        // re-enabled.
        if (!this.isEnabled) {
            this.isAutoSnappingShooting.set(false)
            return@Runnable
        }

        // A callback returning true skips the picture for this trigger.
        if (this.autoSnappingCallback?.onAutoSnapping() == true) {
            // auto snap is disabled by the client
            this.isAutoSnappingShooting.set(false)
            return@Runnable
        }

        cameraView.takePicture(shouldTryAcquireFocus, true)
    }

    /**
     * If set to false, the controller will still work but pictures won't be taken when barcodes or regions are found.
     *
     * @default true
     */
    var isEnabled = true

    /**
     * Runs for both constructors, so every controller registers its picture, camera state and
     * take-picture callbacks on the view.
     */
    init {
        cameraView.addFrameHandler(frameHandler)
        cameraView.addPictureCallback(BarcodeAutoSnappingPictureCallback(this))
        cameraView.addCameraStateCallback(CameraStateCallbackAdapter(this))
        cameraView.addTakePictureCallback(TakePictureCallbackAdapter(this))
    }

    /**
     * Only this constructor registers a result handler on the scanner frame handler. The primary
     * constructor wires no scan results.
     */
    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: BarcodeScannerFrameHandler
    ) : this(cameraView, frameHandler as FrameHandler) {
        frameHandler.addResultHandler(BarcodeAutoSnappingResultHandler(this))
    }

    internal fun barcodesScanned() {
        // Only a scan that finds the flag clear queues a shoot.
        if (!isAutoSnappingShooting.get()) {
            isAutoSnappingShooting.set(true)
            mainThreadHandler.post(autoSnappingShoot)
        }
    }

    /**
     * Set a callback if you need to be notified when an automatic snap is about to be taken.
     *
     * Clients can cancel the auto snap operation here by returning `true` to prevent this action.
     */
    fun setAutoSnappingCallback(callback: AutoSnappingCallback?) {
        logger.logMethod()
        this.autoSnappingCallback = callback
    }

    /**
     * Callback interface for cancelling automatic snap threaded actions.
     */
    interface AutoSnappingCallback {
        /**
         * Will be called when an auto snap operation is going to be started.
         *
         * Return true to prevent this operation by your client code.
         *
         * @return true then the auto snap operation will be canceled
         */
        fun onAutoSnapping(): Boolean
    }

    /**
     * Defines at which speed images should be taken. This value is a relative value between
     * 0.0 and 1.0.
     *
     * `1.0` means the snaps are taken very quickly.
     *
     * `0.0` means the snaps are taken after the maximum interval of 3000 ms.
     *
     * @param sensitivity a number between 0.0 and 1.0
     */
    fun setSensitivity(sensitivity: Float) {
        logger.logMethod()
        val validatedSensitivity = MathUtils.clamp(sensitivity, 0f, 1f)
        // Higher sensitivity gives a shorter interval. For example, 0.75 gives (1 - 0.75) * 3000 =
        // 750 ms, 1.0 gives 0 ms, and out-of-range input is clamped first, so 1.5 gives 0 ms and
        // -2 gives 3000 ms.
        val computedSensitivity = (1f - validatedSensitivity) * MAXIMUM_CAPTURE_INTERVAL
        captureInterval.set(computedSensitivity.toLong())
    }

    companion object {

        /**
         * Equal to the interval from a sensitivity of about 0.667.
         */
        private const val DEFAULT_CAPTURE_INTERVAL_MS: Long = 1000
        private const val MAXIMUM_CAPTURE_INTERVAL: Long = 3000

        /**
         * Attaches a barcode controller to the camera view using the provided barcode scanner.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeAutoSnappingController {
            // Reuses a scanner frame handler already attached to the view. In that case the passed
            // scanner is not used.
            var frameHandler = cameraView.getAttachedFrameHandler(BarcodeScannerFrameHandler::class.java)
            if (frameHandler == null) {
                frameHandler = BarcodeScannerFrameHandler(barcodeScanner)
            }
            cameraView.addFrameHandler(frameHandler)
            return attach(cameraView, frameHandler)
        }

        /**
         * Attaches this barcode controller to the camera view using the provided frame handler.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: BarcodeScannerFrameHandler): BarcodeAutoSnappingController {
            return BarcodeAutoSnappingController(cameraView, frameHandler)
        }
    }
}
