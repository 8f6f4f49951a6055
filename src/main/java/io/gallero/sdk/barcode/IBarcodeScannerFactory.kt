/*
 * Creates a barcode scanner from a configuration, or returns the failure.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result

interface IBarcodeScannerFactory {
    fun create(configuration: BarcodeScannerConfiguration): Result<BarcodeScanner>
}
