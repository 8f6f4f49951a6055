package io.gallero.sdk.barcode_scanner

/**
 * Access to the document parser's ML models, which live in the native engine (not shipped here,
 * so there is nothing to precompile).
 */
object GalleroBarcodeDocumentParser {
    @JvmStatic
    fun precompileGpuModels() {
    }
}
