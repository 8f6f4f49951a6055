/*
 * Runs the barcode scanner on each camera frame, optionally filters the found barcodes, and passes
 * the result to every registered result handler. handleFrame is synchronized and goes in a fixed
 * order: it asks the debouncer whether to skip, then scans and filters, then activates the
 * debouncer when any barcode is left, and finally notifies the handlers. A skipped frame returns
 * false without scanning or notifying anyone. The handler set has its own lock, so handlers can be
 * added or removed from other threads while frames are processed. attach reuses a handler of this
 * class already on the view; in that case the given scanner is not used.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

open class BarcodeScannerFrameHandler(internal val barcodeScanner: BarcodeScanner) :
    FrameHandler() {

    /**
     * Set semantics mean a handler added twice is registered once; read or change this only inside
     * synchronized(handlers).
     */
    private val handlers: MutableSet<ResultHandler> = mutableSetOf()

    internal val sapManager: SapManager = SapSingleton.getInstance()

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Starts with the 10000 ms default; setScanningInterval replaces it.
     */
    private val successFrameDebouncer = SuccessFrameDebouncer(DEFAULT_BARCODE_SCANNING_INTERVAL_IN_MS.toLong())

    override var isEnabled: Boolean = true

    /**
     * Null means every barcode is kept.
     */
    private var barcodeFilter: IBarcodeFilter? = null

    /**
     * Sets an optional barcode filter.
     */
    public fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeFilter = filter
    }


    /**
     * @see FrameHandler.handleFrame
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        if (successFrameDebouncer.shouldSkip()) {
            return false
        }
        // Filtering comes before the debouncer check below, so a frame whose barcodes were all
        // rejected does not activate the debouncer.
        val result = launchFrameScanning(
            previewFrame = previewFrame
        ).applyFilter()

        if (result is Result.Success) {
            try {
                if (result.data.barcodes.isNotEmpty()) {
                    successFrameDebouncer.activate()
                }
            } catch (e: Throwable) {
                // Errors are ignored; the handlers are notified either way.
            }
        }

        // Returns true only if at least one handler reported the result as handled.
        return notifyHandlers(result, previewFrame)
    }

    private fun launchFrameScanning(previewFrame: Frame): Result<BarcodeScannerResult> {
        return barcodeScanner.run(
            previewFrame.frame
        )
    }

    private fun notifyHandlers(result: Result<BarcodeScannerResult>, frame: Frame): Boolean {
        return processResult {
            synchronized(handlers) {
                var isHandled = false
                for (handler in handlers) {
                    // Uses the non-short-circuit or, so every handler is called even after one has
                    // returned true.
                    isHandled = isHandled or handler.handle(result, frame)
                }
                isHandled
            }
        }
    }

    /**
     * Failures pass through unchanged. A Result.Failure thrown by the filter is returned as the
     * result; any other throwable becomes UnknownError with its message, or "Unknown error" when
     * the message is null.
     */
    private fun Result<BarcodeScannerResult>.applyFilter(): Result<BarcodeScannerResult> {
        if (this !is Result.Success) {
            return this
        }
        return try {
            var scannerResult = data
            val filter = barcodeFilter

            // Example: three barcodes and a filter that accepts one give a result with that one
            // barcode and the same success flag.
            if (scannerResult.barcodes.isNotEmpty() && filter != null) {
                scannerResult = BarcodeScannerResult(
                    scannerResult.barcodes.filter { filter.acceptsBarcode(it) },
                    scannerResult.success
                )
            }
            Result.Success(scannerResult)
        } catch (failure: Result.Failure) {
            failure
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    public fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.add(handler) }
    }

    /**
     * Removes a result handler that was previously added.
     */
    public fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.remove(handler) }
    }

    public abstract class BarcodeScannerResultHandler : ResultHandler

    public fun interface ResultHandler : BaseResultHandler<BarcodeScannerResult>


    /**
     * Sets the scanning interval in milliseconds and resets the debouncer.
     */
    public fun setScanningInterval(scanningIntervalInMs: Long) {
        /**
         * The reset after the new interval clears any running debounce, so the next frame is
         * scanned.
         */
        successFrameDebouncer.setInterval(scanningIntervalInMs)
        successFrameDebouncer.reset()
    }

    public companion object {
        private const val DEFAULT_BARCODE_SCANNING_INTERVAL_IN_MS = 10000

        @JvmStatic
        public fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeScannerFrameHandler {
            // If the view already holds a handler of this class, that instance is added again and
            // returned.
            val barcodeScannerFrameHandler: BarcodeScannerFrameHandler =
                cameraView.getAttachedFrameHandler(BarcodeScannerFrameHandler::class.java)
                    ?: BarcodeScannerFrameHandler(barcodeScanner)

            cameraView.addFrameHandler(barcodeScannerFrameHandler)
            return barcodeScannerFrameHandler
        }
    }
}
