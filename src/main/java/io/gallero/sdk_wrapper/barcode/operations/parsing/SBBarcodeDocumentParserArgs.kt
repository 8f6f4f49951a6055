package io.gallero.sdk_wrapper.barcode.operations.parsing

import androidx.annotation.Keep
import io.gallero.sdk.barcode.BarcodeDocumentFormat

/**
 * ### SBBarcodeDocumentParserArgs:
 *   Parameters for [BarcodeDocumentParser] module
 *
 *   It has two properties:
 *
 *   - [rawText][SBBarcodeDocumentParserArgs.rawText]
 *
 *       The barcode result string from barcode scanning. Empty string as default.
 *
 *   - [acceptedFormats][SBBarcodeDocumentParserArgs.acceptedFormats]. Optional field
 *
 *       Accepted barcode document formats. If null, the parser configuration is left unchanged.
 * */
@Keep
class SBBarcodeDocumentParserArgs(
    val rawText: String = "",
    val acceptedFormats: List<BarcodeDocumentFormat>? = null,
)
