/*
 * Turns a scanned barcode's formatted data into a title, subtitle and image. It uses a cached
 * result from barcodeMappedData when there is one, and otherwise runs launchBarcodeMapping within
 * mappingTimeout. On success it writes those fields into the entry through UpdateFormattedData and
 * calls onBarcodeDataLoaded. Any other failure, including the timeout, flags the entry as an error
 * and calls onBarcodeDataError.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun BaseBarcodeViewModel.barcodeMappingJob(
    item: BarcodeItem,
    formattedData: BarcodeFormattedData,
    barcodeItemMapper: BarcodeItemMapper,
    barcodeDataId: String,
) {
    try {
        // When the timeout elapses, withTimeoutOrNull gives null, which becomes an
        // IllegalStateException handled by the error branch.
        val mappedData = barcodeMappedData[barcodeDataId] ?: run {
            withTimeoutOrNull(BaseBarcodeViewModel.mappingTimeout) {
                launchBarcodeMapping(
                    item,
                    formattedData,
                    barcodeItemMapper,
                    barcodeDataId
                )
            }
        } ?: throw IllegalStateException("Mapping timeout")

        // A successful mapping clears both the loading and the error flags. The entry is read and
        // updated at once, so a count changed while the mapper ran is kept and onBarcodeDataLoaded
        // sees the mapped entry.
        val updatedData = (scannedBarcodes.value[barcodeDataId] ?: formattedData).copy(
            title = mappedData.title,
            subtitle = mappedData.subtitle,
            barcodeImage = mappedData.barcodeImage,
            isLoading = false,
            isError = false,
        )

        processBarcodeAction(BarcodeAction.UpdateFormattedData(barcodeDataId, updatedData))

        onBarcodeDataLoaded(barcodeDataId)
    } catch (e: CancellationException) {
        // Cancellation is rethrown unlogged, so a cancelled mapping never marks the entry as an
        // error.
        throw e
    } catch (e: Throwable) {
        LoggerProvider.getLogger().e(BaseBarcodeViewModel.TAG, "Mapping error for barcode item: $item :${e.message}")
        val errorData = (scannedBarcodes.value[barcodeDataId] ?: formattedData).copy(isLoading = false, isError = true)
        processBarcodeAction(BarcodeAction.UpdateFormattedData(barcodeDataId, errorData))
        onBarcodeDataError(barcodeDataId)
    } finally {
        // Runs on every outcome, so this id no longer has a tracked mapping job.
        val job = barcodeMappingJobs.value.get(barcodeDataId)
        barcodeMappingJobs.value = barcodeMappingJobs.value.minus(barcodeDataId)
        job?.cancel()
    }
}
