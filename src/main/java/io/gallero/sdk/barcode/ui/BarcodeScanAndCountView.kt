/*
 * Shows a camera preview, scans one frame or one still picture on demand, draws the found barcodes
 * on an overlay and keeps a running count of each distinct barcode across scans. In frame mode the
 * attached frame handler runs a single-shot scan and delivers it to resultHandler. In picture mode
 * the taken photo is decoded on snapExecutor in processPictureTaken, and the merge is then posted
 * to the main thread in handleScanAndCountResult. Both paths fold the barcodes into
 * countedBarcodes through appendBarcodeItem and move scanState to RESULT, which blocks new scans
 * until continueScanning sets it back to IDLE. initScanningBehavior must succeed before any scan
 * can produce a result, because it sets the scanner, the frame handler and the callback.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeCounterFrameHandler
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.GalleroSdkBarcodeScanner
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScanCountViewBinding
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class BarcodeScanAndCountView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), IBarcodeCounterView {

    /**
     * Runs picture decoding off the main thread on one worker. Its queue is unbounded, so
     * DiscardPolicy only drops tasks handed in after shutdown; onDetachedFromWindow shuts it down
     * and onAttachedToWindow replaces it.
     */
    internal var snapExecutor = createSingleThreadPoolExecutor()

    /**
     * Set only by initScanningBehavior, which attaches it with the scanner passed in, not with the
     * copied scanner; scanAndCount checks isInitialized before using it.
     */
    internal lateinit var frameHandler: BarcodeCounterFrameHandler

    private var barcodeScannerViewInterface: IBarcodeScanCountViewCallback? = null

    /**
     * Copy of the caller's scanner with optimizedForOverlays turned on, used only by the picture
     * path; while it is null, taken pictures are not decoded.
     */
    internal var barcodeScanner: BarcodeScanner? = null

    internal var captureMode: CaptureMode = CaptureMode.FRAME

    /**
     * Each merge builds a new immutable map and swaps it in whole. Keys are the first item seen
     * for a given format and text, and values count the sightings across scans, e.g. three scans
     * of the same QR code give a value of 3.
     */
    var countedBarcodes: Map<BarcodeItem, Int> = emptyMap()
        private set

    internal val binding: GalleroSdkBarcodeScanCountViewBinding =
        GalleroSdkBarcodeScanCountViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Moves IDLE to SCANNING in scanAndCount, SCANNING to RESULT after a merge, and RESULT back to
     * IDLE in continueScanning; it is written both from the frame handler's thread and from the
     * main thread.
     */
    internal var scanState: ScanState = ScanState.IDLE

    /**
     * On success it merges the barcodes, posts the finish callback to the main thread and sets
     * RESULT. If the merge throws, the error becomes an UnknownError and is reported like any
     * other failure.
     */
    private val resultHandler = BarcodeCounterFrameHandler.ResultHandler { result, _ ->
        var handledResult: Result<*> = result
        if (result is Result.Success) {
            try {
                val data = result.data
                val countedMap = countedBarcodes.toMutableMap()
                data.barcodes.forEach { barcodeItem ->
                    appendBarcodeItem(barcodeItem, countedMap)
                }
                countedBarcodes = countedMap.toMap()
                post { barcodeScannerViewInterface?.onScanAndCountFinished(data.barcodes) }
                scanState = ScanState.RESULT
            } catch (e: Throwable) {
                handledResult = Result.UnknownError(e.message ?: "Unknown error")
            }
        }
        val failure = handledResult
        // Cancellations are never reported. runBlocking keeps the handler's thread waiting until
        // the callback has run on the main thread, and any exception from the callback is
        // swallowed below.
        if (failure is Result.Failure && failure !is Result.OperationCanceledError) {
            try {
                if (failure is Result.InvalidLicenseError) {
                    runBlocking {
                        withContext(Dispatchers.Main) {
                            barcodeScannerViewInterface?.onLicenseError()
                        }
                    }
                } else {
                    runBlocking {
                        withContext(Dispatchers.Main) {
                            barcodeScannerViewInterface?.onError(failure)
                        }
                    }
                }
            } catch (e: Throwable) {
                // errors raised while reporting a failure are ignored
            }
        }
        false
    }

    override fun getViewController(): IBarcodeScanCountViewController = viewController

    /**
     * Starts and resets scans through scanState and hands the remaining calls straight to the
     * camera view.
     */
    private val viewController = object : IBarcodeScanCountViewController {

        override fun clearCountedBarcodes() {
            // Empties the count and, if a result is on screen, also returns to the live preview.
            countedBarcodes = emptyMap()
            continueScanning()
        }

        override fun continueScanning() {
            // Acts only in RESULT, so a call while IDLE or SCANNING leaves the overlay and the
            // frozen preview as they are.
            if (scanState == ScanState.RESULT) {
                binding.barcodesPolygonView.clearBarcodes()
                binding.galleroCameraView.unfreezePreview()
                scanState = ScanState.IDLE
            }
        }

        override fun continuousFocus() {
            binding.galleroCameraView.continuousFocus()
        }

        override fun restartPreview() {
            binding.galleroCameraView.restartPreview()
        }

        override fun scanAndCount() {
            // Ignored unless IDLE, so repeated calls during a scan or while a result is shown
            // start nothing. If frameHandler was never initialized, frame mode requests no scan,
            // yet the state still becomes SCANNING.
            if (scanState == ScanState.IDLE) {
                barcodeScannerViewInterface?.onScanAndCountStarted()
                if (captureMode == CaptureMode.FRAME) {
                    if (this@BarcodeScanAndCountView::frameHandler.isInitialized) {
                        frameHandler.performSingleShotScan()
                    }
                    post { binding.galleroCameraView.freezePreview() }
                } else {
                    // Picture mode takes the shot without acquiring focus first; the result comes
                    // back through the picture callback set up in initCamera.
                    binding.galleroCameraView.takePicture(false)
                }
                scanState = ScanState.SCANNING
            }
        }

        override fun setCaptureMode(mode: CaptureMode) {
            captureMode = mode
        }

        override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
            binding.galleroCameraView.lifecycleOwner = lifecycleOwner
        }

        override fun startPreview() {
            binding.galleroCameraView.startPreview()
        }

        override fun stopPreview() {
            binding.galleroCameraView.stopPreview()
        }

        override fun takePicture(acquireFocus: Boolean) {
            binding.galleroCameraView.takePicture(acquireFocus)
        }

        override fun useFlash(flash: Boolean) {
            binding.galleroCameraView.useFlash(flash)
        }
    }

    private val cameraConfiguration = object : IBarcodeScanCountViewCameraConfiguration {

        override fun getDelayAfterFocusCompleteMs(): Long = binding.galleroCameraView.delayAfterFocusCompleteMs

        override fun lockMinFocusDistance(lock: Boolean) = binding.galleroCameraView.lockMinFocusDistance(lock)

        override fun setAnalyzerFpsLimit(fps: Float) = binding.galleroCameraView.setAnalyzerFpsLimit(fps)

        override fun setAutoFocusOnTouch(enabled: Boolean) = binding.galleroCameraView.setAutoFocusOnTouch(enabled)

        override fun setCameraModule(cameraModule: CameraModule) = binding.galleroCameraView.setCameraModule(cameraModule)

        // Both branches lock the orientation, and nothing here unlocks it again.
        override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) =
            when (cameraOrientationMode) {
                CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
                CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            }

        override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) = binding.galleroCameraView.setPreviewMode(cameraPreviewMode)

        override fun setDelayAfterFocusCompleteMs(value: Long) {
            binding.galleroCameraView.delayAfterFocusCompleteMs = value
        }

        override fun setForceMaxSnappingQuality(enabled: Boolean) = binding.galleroCameraView.setForceMaxSnappingQuality(enabled)

        override fun setForceMaxSnappingSize(enabled: Boolean) = binding.galleroCameraView.setForceMaxSnappingSize(enabled)

        override fun setPhysicalZoomRange(zoomRange: ZoomRange) = binding.galleroCameraView.setPhysicalZoomRange(zoomRange)

        override fun setPhysicalZoomRatio(zoomRatio: Float) = binding.galleroCameraView.setPhysicalZoom(zoomRatio)

        override fun setShutterSound(enabled: Boolean) = binding.galleroCameraView.setShutterSound(enabled)
    }

    /**
     * Forwards overlay delegates to the polygon view. Calls made after initCamera and
     * initScanningBehavior replace the checkmark factory and the accept-all delegate those methods
     * install.
     */
    private val counterOverlayController: IBarcodeScanCountSelectionOverlayController =
        object : IBarcodeScanCountSelectionOverlayController {

            override fun setBarcodeAcceptedDelegate(delegate: BarcodePolygonsStaticView.BarcodeAcceptanceDelegate) {
                binding.barcodesPolygonView.setBarcodeAcceptanceDelegate(delegate)
            }

            override fun setBarcodeAppearanceDelegate(delegate: BarcodePolygonsStaticView.BarcodeAppearanceDelegate) {
                binding.barcodesPolygonView.setBarcodeAppearanceDelegate(delegate)
            }

            override fun setBarcodeItemViewBinder(binder: BarcodePolygonsStaticView.BarcodeItemViewBinder) {
                binding.barcodesPolygonView.setBarcodeItemViewBinder(binder)
            }

            override fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsStaticView.BarcodeItemViewFactory) {
                binding.barcodesPolygonView.setBarcodeItemViewFactory(barcodeItemViewFactory)
            }

            override fun setBarcodeItemViewPositionHandler(positionHandler: BarcodePolygonsStaticView.BarcodeItemViewPositionHandler) {
                binding.barcodesPolygonView.setBarcodeItemViewPositionHandler(positionHandler)
            }
        }

    /**
     * Forces FILL_IN preview. The capture callback, the muted shutter and continuous focus are
     * applied only once the camera reports it is open.
     */
    override fun initCamera() {
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.apply {
            setCameraOpenCallback {
                barcodeScannerViewInterface?.onCameraOpen()
                this.setCaptureCallback(
                    object : CaptureCallback {
                        override fun success(bitmap: Bitmap?, uid: String) {
                            barcodeScannerViewInterface?.onCapturedImage(bitmap, uid)
                        }

                        override fun error(errorMessage: String?) {
                            // The second argument is true unless a result is currently being
                            // shown.
                            barcodeScannerViewInterface?.onCaptureError(errorMessage, scanState != ScanState.RESULT)
                        }
                    }
                )
                setShutterSound(false)
                continuousFocus()
            }
        }

        // Decoding is queued on snapExecutor so the camera's callback returns at once; pictures
        // arriving before a scanner is set are dropped.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                if (barcodeScanner != null) snapExecutor.execute {
                    processPictureTaken(image, captureInfo.imageOrientation)
                }
            }
        })
        // Default overlay marker: a checkmark sized 36 dp square, e.g. 72 px on a density-2.0
        // screen.
        binding.barcodesPolygonView.setBarcodeItemViewFactory(object : BarcodePolygonsStaticView.BarcodeItemViewFactory {
            override fun createView(): View {
                val imageView = ImageView(context)
                imageView.setImageResource(R.drawable.ic_gallero_checkmark)
                imageView.layoutParams = ViewGroup.LayoutParams(dpToPx(36), dpToPx(36))
                return imageView
            }
        })
    }

    override fun initScanningBehavior(barcodeScanner: BarcodeScanner, callback: IBarcodeScanCountViewCallback?) {
        // If the copied scanner cannot be created, the method returns early and leaves the
        // previous scanner, frame handler and callback unchanged.
        val processedBarcodeScanner = GalleroSdkBarcodeScanner.create(
            barcodeScanner.copyCurrentConfiguration().apply {
                optimizedForOverlays = true
            }
        ).getOrNull() ?: return
        this.barcodeScanner = processedBarcodeScanner

        this.frameHandler = BarcodeCounterFrameHandler.attach(
            binding.galleroCameraView,
            barcodeScanner
        )
        // The frame handler is attached disabled; its overlay handler is wired so that frame-mode
        // results are drawn on the polygon view.
        this.frameHandler.isEnabled = false
        this.frameHandler.viewHandler = binding.barcodesPolygonView.getBarcodesResultHandler()

        binding.barcodesPolygonView.setBarcodeAcceptanceDelegate(object : BarcodePolygonsStaticView.BarcodeAcceptanceDelegate {
            override fun shouldAccept(barcodeItem: BarcodeItem): Boolean {
                return true // Accept all barcodes
            }
        })
        this.barcodeScannerViewInterface = callback

        // With no callback, resultHandler is not registered on the new frame handler, so
        // frame-mode results are drawn but not counted.
        if (callback != null) {
            frameHandler.addResultHandler(resultHandler)
        } else {
            frameHandler.removeResultHandler(resultHandler)
        }
    }

    override fun getCameraConfiguration(): IBarcodeScanCountViewCameraConfiguration = cameraConfiguration

    override fun getCounterOverlayController(): IBarcodeScanCountSelectionOverlayController = counterOverlayController

    /**
     * Runs on snapExecutor. It freezes the preview, scans the picture synchronously on this
     * thread, passes the barcodes to the overlay with a frame sized to the picture, and posts the
     * count update to the main thread.
     */
    internal fun processPictureTaken(image: ImageRef, imageOrientation: Int) {
        post { binding.galleroCameraView.freezePreview() }
        val barcodeScanner = barcodeScanner ?: return
        val result = barcodeScanner.run(image)

        // Placeholder frame that only carries the picture size for the polygon overlay
        val dummyFrame = FrameHandler.Frame(
            ImageRef.fromEncodedBuffer(ByteArray(0)),
            image.info().getOrNull()?.width ?: 0,
            image.info().getOrNull()?.height ?: 0,
            0,
            null,
            null,
            0,
            0,
            CameraModule.BACK,
            false,
        )

        result.map { scannerResult ->
            val barcodes = scannerResult.barcodes

            binding.barcodesPolygonView.getBarcodesResultHandler().handle(
                Result.Success(
                    BarcodeScannerResult(
                        barcodes,
                        scannerResult.success
                    )
                ),
                dummyFrame
            )

            // Posted so that the count, the callback and the state change happen on the main
            // thread, as in the frame path.
            post { handleScanAndCountResult(barcodes) }
        }
    }

    /**
     * Looks up an existing key by the format-and-text identity in a linear scan of the keys. For
     * example, with {QR "A": 2}, a new QR "A" gives 3, while an EAN_13 "A" becomes a new key with
     * 1. Repeats within one scan each add one.
     */
    private fun appendBarcodeItem(item: BarcodeItem, countedBarcodes: MutableMap<BarcodeItem, Int>) {
        val uuid = getBarcodeItemUUID(item)
        val existingBarcodeItem = countedBarcodes.keys.firstOrNull { existingBarcodeItem ->
            uuid == getBarcodeItemUUID(item = existingBarcodeItem)
        }
        if (existingBarcodeItem != null) {
            countedBarcodes[existingBarcodeItem] = (countedBarcodes[existingBarcodeItem] ?: 0) + 1
        } else countedBarcodes[item] = 1
    }

    private fun createSingleThreadPoolExecutor(): ThreadPoolExecutor {
        // Core and maximum size are both one thread, and a keep-alive of zero has no effect
        // because core threads are not timed out.
        return ThreadPoolExecutor(
            TRIGGERING_THREADS_COUNT, TRIGGERING_THREADS_COUNT, 0, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(), ThreadPoolExecutor.DiscardPolicy()
        )
    }

    /**
     * Main-thread counterpart of resultHandler's success branch. It is reached through post, so
     * the callback is called directly.
     */
    internal fun handleScanAndCountResult(barcodes: List<BarcodeItem>) {
        val accepted = barcodes

        val countedMap = countedBarcodes.toMutableMap()

        accepted.forEach { accepted ->
            appendBarcodeItem(accepted, countedMap)
        }

        countedBarcodes = countedMap.toMap()

        barcodeScannerViewInterface?.onScanAndCountFinished(accepted)
        scanState = ScanState.RESULT
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Recreated only after a shutdown, so a view attached again can still decode pictures.
        if (snapExecutor.isShutdown) {
            snapExecutor = createSingleThreadPoolExecutor()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Lets queued decodes finish, but pictures taken after detaching are discarded by the
        // rejection policy.
        snapExecutor.shutdown()
    }

    /**
     * Identity is the format's name followed by the text with extension, e.g. QR_CODE and "123"
     * give "QR_CODE123".
     */
    private fun getBarcodeItemUUID(item: BarcodeItem): String {
        return item.format.name + item.textWithExtension
    }

    /**
     * Converts using the display density and rounds to the nearest pixel, e.g. 36 dp at density
     * 2.625 gives 94.5, which rounds to 95.
     */
    private fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).roundToInt()

    companion object {
        private const val TRIGGERING_THREADS_COUNT = 1
    }
}
