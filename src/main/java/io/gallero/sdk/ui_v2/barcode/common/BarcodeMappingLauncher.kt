/*
 * Runs mapBarcodeItem on the view model's dispatcher and returns its mapped data; mapBarcodeItem
 * itself switches to the main thread only to mark the entry as loading.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import kotlinx.coroutines.withContext

internal suspend fun BaseBarcodeViewModel.launchBarcodeMapping(
    item: BarcodeItem,
    scannedData: BarcodeFormattedData,
    mapper: BarcodeItemMapper,
    label: String
): BarcodeMappedData {
    return withContext(dispatcher) {
        mapBarcodeItem(item, scannedData, mapper, label)
    }
}
