/*
 * Creates a document parser for the given formats, or returns the failure.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result

interface IBarcodeDocumentParserFactory {
    fun create(acceptedFormats: List<BarcodeDocumentFormat>): Result<BarcodeDocumentParser>
}
