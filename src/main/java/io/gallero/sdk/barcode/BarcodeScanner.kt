package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * A stateful barcode scanner: configured once, then run on images or camera frames.
 */
interface BarcodeScanner {
    fun run(image: ImageRef): Result<BarcodeScannerResult>

    fun setConfiguration(configuration: BarcodeScannerConfiguration): Result<Unit>

    fun copyCurrentConfiguration(): BarcodeScannerConfiguration

    fun clearFrameAccumulationCache()
}
