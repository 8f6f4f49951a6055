package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BaseBarcodeViewModel.mapBarcodeItem(
    item: BarcodeItem,
    scannedData: BarcodeFormattedData,
    mapper: BarcodeItemMapper,
    label: String
): BarcodeMappedData {
    // Marks the entry as loading before the mapper runs, on the main thread as barcodeMappingJob's
    // other updates. This is ignored if no entry exists for the label.
    withContext(Dispatchers.Main.immediate) {
        processBarcodeAction(
            BarcodeAction.UpdateFormattedData(
                label, scannedData.copy(isLoading = true, isMapped = false)
            )
        )
    }
    val scannerItem = item.toV2()
    val mapped = loadData(mapper, scannerItem) as BarcodeMappedData
    // The result is cached under the same label used as the scannedBarcodes key.
    barcodeMappedData[label] = mapped
    return mapped
}
