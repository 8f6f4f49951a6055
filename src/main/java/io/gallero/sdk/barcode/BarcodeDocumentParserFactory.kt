/*
 * Creates parsers by passing acceptedFormats unchanged to GalleroSdkBarcodeDocumentParser.create
 * and returning its Result as is.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result

class BarcodeDocumentParserFactory : IBarcodeDocumentParserFactory {
    override fun create(acceptedFormats: List<BarcodeDocumentFormat>): Result<BarcodeDocumentParser> =
            GalleroSdkBarcodeDocumentParser.create(acceptedFormats)

}
