// Robolectric shadow standing in for the native barcode scanner, which can't be had: detection is done by ZXing (ZxingBarcodeEngine).
package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "io.gallero.sdk.barcode.GalleroSdkBarcodeScanner")
class ShadowGalleroSdkBarcodeScanner {
    private var configuration = BarcodeScannerConfiguration()

    /** Barcodes of earlier frames by format and text, with the time they were last seen. */
    private val accumulated = LinkedHashMap<String, Pair<BarcodeItem, Long>>()

    @Implementation
    protected fun initNative(configuration: BarcodeScannerConfiguration): Result<Unit> {
        this.configuration = configuration.clone()
        accumulated.clear()
        return Result.Success.UNIT
    }

    @Implementation
    protected fun runNative(ref: ImageRef): Result<BarcodeScannerResult> {
        val bitmap = ref.toBitmap().getOrNull() ?: return Result.InvalidImageRefError()
        val found = ZxingBarcodeEngine.scan(bitmap, configuration)
        // Barcodes seen within the accumulation time are kept though this frame misses them.
        val now = System.currentTimeMillis()
        found.forEach { accumulated[it.format.name + ":" + it.text] = it to now }
        accumulated.values.removeAll { now - it.second > configuration.accumulationConfig.accumulationTime }
        val barcodes = found + accumulated.values.map { it.first }.filter { old -> found.none { it.format == old.format && it.text == old.text } }
        return Result.Success(BarcodeScannerResult(barcodes.mapIndexed { index, item -> item.copy(globalIndex = index) }, true))
    }

    @Implementation
    protected fun clearFrameAccumulationCacheNative() {
        accumulated.clear()
    }

    @Implementation
    protected fun disposeNative() {
    }
}
