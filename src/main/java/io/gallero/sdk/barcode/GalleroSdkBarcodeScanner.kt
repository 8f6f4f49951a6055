/*
 * Wraps a native barcode scanner driven by a BarcodeScannerConfiguration. create initializes the
 * native side from the configuration and only then starts the disposing timer; if init fails, it
 * returns the failure instead of an instance. run, setConfiguration and
 * clearFrameAccumulationCache are synchronized, so their native calls on one instance do not
 * overlap.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

internal class GalleroSdkBarcodeScanner private constructor(
    configuration: BarcodeScannerConfiguration
) : SelfDisposable(), BarcodeScanner {

    /**
     * Held as a clone of the argument; copyCurrentConfiguration returns a further clone rather
     * than this field.
     */
    private var configuration = configuration.clone()

    @Synchronized
    override fun clearFrameAccumulationCache() {
        // Uses the no-fail variant because this method returns nothing that could carry an error.
        runDisposingNoFail {
            clearFrameAccumulationCacheNative()
        }
    }

    override fun copyCurrentConfiguration(): BarcodeScannerConfiguration =
        configuration.clone()

    /**
     * Triggers native initialization of the Barcode Scanner backend.
     */
    override fun init(): Result<Unit> =
        initNative(configuration)

    @Synchronized
    override fun run(image: ImageRef): Result<BarcodeScannerResult> =
        runDisposing {
            runNative(image)
        }

    @Synchronized
    override fun setConfiguration(configuration: BarcodeScannerConfiguration): Result<Unit> {
        // Native init runs with the new configuration first, and the field is replaced only if
        // that succeeds. A failure therefore leaves the previous copy stored and the timer
        // untouched.
        val result = initNative(configuration)
        if (result is Result.Failure) {
            return result
        }
        this.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    companion object {
        @JvmStatic
        fun create(
            configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(),
        ): Result<GalleroSdkBarcodeScanner> {
            val scanner = GalleroSdkBarcodeScanner(configuration)
            val result = scanner.init()
            if (result is Result.Failure) {
                return result
            }
            scanner.startDisposingTimer()
            return Result.Success(scanner)
        }
    }

    /**
     * Clears the internal cache that is used to accumulate frames.
     */
    private external fun clearFrameAccumulationCacheNative()

    /**
     * Triggers native initialization of the Barcode Scanner backend.
     */
    private external fun initNative(configuration: BarcodeScannerConfiguration): Result<Unit>

    /**
     * Run scanner
     */
    private external fun runNative(ref: ImageRef): Result<BarcodeScannerResult>

    /**
     * Disposes resources of the native Barcode Scanner backend.
     */
    override external fun disposeNative()

}
