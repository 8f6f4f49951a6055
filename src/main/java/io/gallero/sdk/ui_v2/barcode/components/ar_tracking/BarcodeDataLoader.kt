/*
 * Awaits the caller's loader for the element's current barcodeItem and stores its result in data.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.BarcodeItem

suspend fun BarcodeDataLoader(
    barcodeElement: BarcodeElement<Any>,
    dataAction: suspend (BarcodeItem) -> Any,
) {

    barcodeElement.apply {
        data = dataAction(barcodeElement.barcodeItem)
    }
}
