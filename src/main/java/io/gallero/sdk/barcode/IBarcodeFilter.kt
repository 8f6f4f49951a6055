package io.gallero.sdk.barcode

/**
 * Decides which barcodes of a scanning result are kept.
 */
interface IBarcodeFilter {
    fun acceptsBarcode(barcodeItem: BarcodeItem): Boolean
}
