/*
 * Applies each BarcodeAction to the view model's scannedBarcodes map, which is replaced with a new
 * map on every change rather than mutated in place. Most actions that name a uuid leave the map
 * alone when no entry exists for it, but CounterUp and SetCount still call their hooks. A
 * CounterDown on the last unit does not remove the entry itself; it emits DeleteBarcode into
 * barcodeActions, so the removal and the onDeleteBarcode hook happen when that action is
 * processed.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis

suspend fun BaseBarcodeViewModel.processBarcodeAction(action: BarcodeAction) {
    when (action) {
        is BarcodeAction.AddBarcode -> {
            addBarcodeItem(action)
        }

        is BarcodeAction.UpdateFormattedData -> {
            val currentItem = scannedBarcodes.value[action.uuid]
            if (currentItem != null) {
                // Replaces the whole entry with the new formatted data; unknown uuids are ignored
                // so a late update cannot recreate a deleted barcode.
                scannedBarcodes.value += action.uuid to action.data
            }
        }

        is BarcodeAction.CounterDown -> {
            val barcodeId = action.uuid
            val currentItem = scannedBarcodes.value[barcodeId]
            if (currentItem == null) {
                return
            }
            val currentCount = currentItem.count
            val newCount = currentCount - 1
            // Example: a count of 3 becomes 2, while a count of 1 (or less) goes to deletion
            // instead of reaching 0.
            if (currentCount > 1) {
                scannedBarcodes.value += barcodeId to currentItem.copy(count = newCount)
            } else {
                barcodeActions.emit(BarcodeAction.DeleteBarcode(barcodeId))
            }
        }

        is BarcodeAction.CounterUp -> {
            val barcodeId = action.uuid
            val currentItem = scannedBarcodes.value[barcodeId]
            if (currentItem != null) {
                val currentCount = currentItem.count
                scannedBarcodes.value += barcodeId to currentItem.copy(count = currentCount + 1)
            }
            // Called even when the uuid is unknown, after the map update.
            onBarcodeCounterUp(barcodeId)
        }

        is BarcodeAction.DeleteBarcode -> {
            scannedBarcodes.value -= action.uuid
            onDeleteBarcode(action.uuid)
        }

        is BarcodeAction.ClearAll -> {
            // Cancels every pending mapping job before the maps are emptied.
            barcodeMappingJobs.value.values.forEach { it.cancel() }
            barcodeMappingJobs.value = mapOf()
            scannedBarcodes.value = mapOf()
        }

        is BarcodeAction.UpdateTimestamp -> {
            val item = scannedBarcodes.value[action.uuid]
            if (item == null) {
                return
            }
            scannedBarcodes.value += action.uuid to item.copy(
                timestamp = currentSyncTimeMillis()
            )
        }

        is BarcodeAction.UpdateImage -> {
            val item = scannedBarcodes.value[action.uuid]
            if (item == null) {
                return
            }
            scannedBarcodes.value += action.uuid to item.copy(barcodeImageBitmap = action.image)
        }

        is BarcodeAction.SetCount -> {
            val item = scannedBarcodes.value[action.uuid]
            if (item != null) {
                scannedBarcodes.value += action.uuid to item.copy(count = action.count)
            }
            onBarcodeCounterSetupUp(action.uuid, action.count)
        }

        is BarcodeAction.RegisterExpectedBarcode -> {
            onRegisterExpectedBarcode(action.barcodeItem)
        }

        is BarcodeAction.MapBarcode -> {
            mapDataForBarcodeItem(action.barcodeItem)
        }
    }
}
