/*
 * Queues a scanned barcode by emitting an AddBarcode action with the view model's initialCount and
 * withTimeStamp false.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem

suspend fun BaseBarcodeViewModel.addBarcode(barcodeItem: BarcodeItem) {
    barcodeActions.emit(
        BarcodeAction.AddBarcode(
            barcodeItem = barcodeItem,
            count = this@addBarcode.initialCount,
            withTimeStamp = false
        )
    )
}
