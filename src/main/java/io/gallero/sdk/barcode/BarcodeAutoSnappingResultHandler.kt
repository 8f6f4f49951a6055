/*
 * Turns barcode scanner results into auto-snap triggers. For each successful result that has
 * barcodes while the controller is resumed and captureInterval has passed, it posts
 * barcodesScanned to the main thread and records the time in the controller's lastCapture.
 */
package io.gallero.sdk.barcode

import android.os.SystemClock
import io.gallero.common.Result
import io.gallero.sdk.camera.FrameHandler

internal class BarcodeAutoSnappingResultHandler(
    @JvmField val controller: BarcodeAutoSnappingController
) : BarcodeScannerFrameHandler.ResultHandler {
    override fun handle(result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame): Boolean {
        controller.logger.logMethod()

        if (result is Result.Success<*>) {
            try {
                val scannerResult = result.data as BarcodeScannerResult
                if (controller.isResumed.get() &&
                    scannerResult.barcodes.isNotEmpty() &&
                    SystemClock.elapsedRealtime() - controller.lastCapture > controller.captureInterval.get()
                ) {
                    // The first qualifying frame only arms the timer. With captureInterval 2000, a
                    // frame at time t sets lastCapture to t without capturing, and a frame with
                    // barcodes at t+2500 posts one.
                    if (controller.lastCapture != 0L) {
                        postCapture()
                    }
                    controller.lastCapture = SystemClock.elapsedRealtime()
                }
            } catch (e: Throwable) {
                // Errors while handling a scanned frame are ignored
            }
        }

        // Returns false on every path, including failures and frames that are skipped.
        return false
    }

    fun postCapture() {
        controller.apply {
            mainThreadHandler.post { barcodesScanned() }
        }
    }
}
