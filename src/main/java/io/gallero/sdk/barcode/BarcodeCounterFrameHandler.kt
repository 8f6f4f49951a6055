package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * A preview frame handler that handles barcodes from the camera stream
 * */
open class BarcodeCounterFrameHandler
/**
 * A preview frame handler that handles Barcodes from the camera stream
 *
 * @param barcodeScanner the implementation of barcode scanner
 */
constructor(internal val barcodeScanner: BarcodeScanner) : FrameHandler() {

    fun interface ResultHandler : BaseResultHandler<BarcodeScannerResult>

    var viewHandler: ResultHandler? = null

    private val handlers = LinkedHashSet<ResultHandler>()

    private var barcodeFilter: IBarcodeFilter? = null

    internal val sapManager: SapManager = SapSingleton.getInstance()

    private val logger: Logger = LoggerProvider.getLogger()

    // Scans, filters and notifies, then disables itself. Each performSingleShotScan call therefore
    // leads to at most one processed frame.
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        var result = launchFrameScanning(previewFrame)

        result = applyFilter(result)

        val handled = notifyHandlers(result, previewFrame)

        // Disabling after every frame keeps the handler off until the next single-shot request.
        isEnabled = false

        return handled
    }

    fun resetViewState() {
        // Sends an empty, successful result with a blank frame to the view handler only.
        // Registered handlers are not told.
        this.viewHandler?.handle(Result.Success(BarcodeScannerResult(emptyList(), false)), Frame())
    }

    /**
     * Adds a result handler for usage in handleFrame.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    /**
     * Removes a result handler from usage in handleFrame.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    // Starts disabled, so no frame is scanned before performSingleShotScan.
    override var isEnabled = false

    /**
     * Sets an optional barcode filter if you need to skip some barcodes.
     *
     * @param filter The filter to set.
     */
    fun setBarcodeFilter(filter: IBarcodeFilter?) {
        this.barcodeFilter = filter
    }

    private fun applyFilter(result: Result<BarcodeScannerResult>): Result<BarcodeScannerResult> = result.map {
        val nonFilteredBarcodes = it.barcodes
        val filter = barcodeFilter
        // With no filter or no barcodes, the same result object is returned unchanged.
        if (filter == null || nonFilteredBarcodes.isEmpty()) {
            return@map it
        }

        val filteredBarcodes = nonFilteredBarcodes.filter { item -> filter.acceptsBarcode(item) }

        // Keeps the original success flag even if the filter removed every barcode.
        BarcodeScannerResult(filteredBarcodes, it.success)
    }

    private fun launchFrameScanning(previewFrame: FrameHandler.Frame): Result<BarcodeScannerResult> {
        return barcodeScanner.run(previewFrame.frame)
    }

    /**
     * Performs a single shot scan regardless the value of [#isEnabled()]
     */
    fun performSingleShotScan() {
        isEnabled = true
    }

    private fun notifyHandlers(result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame): Boolean {
        return processResult {
            // Same lock as addResultHandler and removeResultHandler, so the set cannot change
            // during notification.
            synchronized(handlers) {
                viewHandler?.handle(result, frame)
                // The non-short-circuit `or` calls every handler. The frame counts as handled if
                // any returns true, and the view handler's return value is ignored.
                handlers.fold(false) { acc, handler -> acc or handler.handle(result, frame) }
            }
        }
    }

    abstract class BarcodeCounterResultHandler : ResultHandler

    companion object {
        /**
         * Attaches this barcode handler to the camera view using the provided barcode scanner.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeCounterFrameHandler {
            // Reuses an attached counter handler. The passed scanner is only used when none
            // exists.
            var frameHandler = cameraView.getAttachedFrameHandler(BarcodeCounterFrameHandler::class.java)
            if (frameHandler == null) {
                frameHandler = BarcodeCounterFrameHandler(barcodeScanner)
            }
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
