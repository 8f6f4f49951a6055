package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits a barcode scanning result together with its frame.
 *
 * Responsibility: Emit barcode results with frame information
 */
class BarcodeResultEmitter(
    private val actions: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>,
    private val result: BarcodeScannerResult,
    private val frame: FrameHandler.Frame
) {
    suspend operator fun invoke() {
        // Result and frame are sent as one pair, so collectors always get the frame that produced
        // the result.
        actions.emit(
            result to frame
        )
    }
}
