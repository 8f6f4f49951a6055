package io.gallero.sdk.barcode

/**
 * Each default argument builds its own default configuration, and the body starts from another
 * one, so any parameter left out keeps its default value.
 */
public fun BarcodeScannerConfiguration.Companion.create(
    barcodeFormats: List<BarcodeFormat> = BarcodeFormatCommonConfiguration.default().formats,
    extractedDocumentFormats: List<BarcodeDocumentFormat> = BarcodeScannerConfiguration.default().extractedDocumentFormats,
    onlyAcceptDocuments: Boolean = BarcodeScannerConfiguration.default().onlyAcceptDocuments,
): BarcodeScannerConfiguration {
    val barcodeScannerConfiguration = BarcodeScannerConfiguration.default()
    // This replaces the whole format configuration list with one common entry, so any entries the
    // default held are dropped.
    barcodeScannerConfiguration.barcodeFormatConfigurations = listOf(
        BarcodeFormatCommonConfiguration.default().copy(
            formats = barcodeFormats
        )
    )
    barcodeScannerConfiguration.extractedDocumentFormats = extractedDocumentFormats
    barcodeScannerConfiguration.onlyAcceptDocuments = onlyAcceptDocuments
    return barcodeScannerConfiguration
}

/**
 * This overwrites the whole configuration list rather than only the formats of an existing entry.
 */
public fun BarcodeScannerConfiguration.setBarcodeFormats(barcodeFormats: List<BarcodeFormat> = BarcodeFormatCommonConfiguration.default().formats) {
    this.barcodeFormatConfigurations = listOf(
        BarcodeFormatCommonConfiguration.default()
            .copy(formats = barcodeFormats)
    )
}
