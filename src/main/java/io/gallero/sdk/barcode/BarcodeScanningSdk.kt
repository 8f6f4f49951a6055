package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.sdk.persistence.BarcodeFileStorage

/**
 * Entry points of an SDK that scans barcodes and parses barcode documents.
 */
interface BarcodeScanningSdk {
    fun createBarcodeScanner(configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration()): Result<BarcodeScanner>

    fun createBarcodeDocumentParser(acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all): Result<BarcodeDocumentParser>

    fun createBarcodeFileStorage(): BarcodeFileStorage
}
