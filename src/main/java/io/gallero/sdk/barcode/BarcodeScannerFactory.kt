package io.gallero.sdk.barcode

import io.gallero.common.Result

/**
 * The creation outcome is returned as the Result from GalleroSdkBarcodeScanner.create.
 */
internal class BarcodeScannerFactory : IBarcodeScannerFactory {
    override fun create(configuration: BarcodeScannerConfiguration): Result<BarcodeScanner> =
        GalleroSdkBarcodeScanner.create(configuration)
}
