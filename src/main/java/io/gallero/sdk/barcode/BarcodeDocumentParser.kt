package io.gallero.sdk.barcode

import io.gallero.common.Result

/**
 * The barcode parser is stateful and can be configured once and used later for parsing purposes.
 */
interface BarcodeDocumentParser {

    /**
     * Parses a raw barcode string using current parsing configuration.
     *
     * @param rawString Raw barcode string.
     *
     * @return the parsing result as a [BarcodeDocumentParserResult].
     */
    fun parse(rawString: String): Result<BarcodeDocumentParserResult>

    /**
     * Re-configures this parser to match the accepted document formats.
     *
     * @param acceptedFormats a list of document formats this parser will try to match.
     *
     * @return the result of the configuration process.
     */
    fun setConfiguration(acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all): Result<Unit>

    /**
     * Creates a copy of current accepted document formats used to configure this parser.
     *
     * @return a copy of current configuration.
     */
    fun copyCurrentAcceptedFormats(): List<BarcodeDocumentFormat>
}
