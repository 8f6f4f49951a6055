/*
 * Wraps a native barcode document parser that accepts a list of document formats. create builds an
 * instance and initializes the native backend with the formats, starting the disposing timer only
 * when that succeeds. setConfiguration re-runs native initialization and replaces the stored
 * formats on success. parse and setConfiguration are synchronized, so they do not interleave on
 * one instance.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.core.SelfDisposable

internal class GalleroSdkBarcodeDocumentParser private constructor(
        acceptedFormats: List<BarcodeDocumentFormat>
) : SelfDisposable(), BarcodeDocumentParser {
    /**
     * Kept as a private copy, so later changes to the caller's list do not alter it;
     * copyCurrentAcceptedFormats hands out a further copy.
     */
    private var acceptedFormats = acceptedFormats.toList()

    override fun copyCurrentAcceptedFormats(): MutableList<BarcodeDocumentFormat> {
        return acceptedFormats.toMutableList()
    }

    override fun init(): Result<Unit> {
        return initNative(acceptedFormats)
    }

    @Synchronized
    override fun parse(rawString: String): Result<BarcodeDocumentParserResult> =
            runDisposing { parseNative(rawString) }

    @Synchronized
    override fun setConfiguration(acceptedFormats: List<BarcodeDocumentFormat>): Result<Unit> {
        val result = initNative(acceptedFormats)
        // On failure the previous formats are kept and the timer is not restarted.
        if (result is Result.Failure) {
            return result
        }
        this.acceptedFormats = acceptedFormats.toList()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    companion object {
        @JvmStatic
        fun create(acceptedFormats: List<BarcodeDocumentFormat> =
        BarcodeDocumentFormats.all
        ): Result<GalleroSdkBarcodeDocumentParser> {
            val parser = GalleroSdkBarcodeDocumentParser(acceptedFormats)
            val result = parser.init()
            if (result is Result.Failure) {
                return result
            }
            parser.startDisposingTimer()
            return Result.Success(parser)
        }
    }

    /**
     * Triggers native initialization of the Barcode Documents parser backend.
     */
    private external fun initNative(
            formats: List<BarcodeDocumentFormat>
    ): Result<Unit>

    private external fun parseNative(rawString: String): Result<BarcodeDocumentParserResult>

    /**
     * Disposes resources of the native Barcode Documents parser backend.
     */
    override external fun disposeNative()
}
