// Robolectric shadow standing in for the native barcode document parser, which can't be had: reads the text with BarcodeDocumentReader.
package io.gallero.sdk.barcode

import io.gallero.common.Result
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "io.gallero.sdk.barcode.GalleroSdkBarcodeDocumentParser")
class ShadowGalleroSdkBarcodeDocumentParser {
    private var formats: List<BarcodeDocumentFormat> = listOf()

    @Implementation
    protected fun initNative(formats: List<BarcodeDocumentFormat>): Result<Unit> {
        this.formats = formats.toList()
        return Result.Success.UNIT
    }

    @Implementation
    protected fun parseNative(rawString: String): Result<BarcodeDocumentParserResult> {
        val document = BarcodeDocumentReader.read(rawString, formats)
        return Result.Success(BarcodeDocumentParserResult(document != null, document))
    }

    @Implementation
    protected fun disposeNative() {
    }
}
