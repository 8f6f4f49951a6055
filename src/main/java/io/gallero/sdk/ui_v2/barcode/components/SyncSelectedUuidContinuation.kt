package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

/**
 * Keeps the currently selected barcode UUID aligned with the first barcode of the latest list.
 * If that UUID differs from the stored one, first passes index 0 to [dataSource]; in every case
 * the first barcode's UUID (or null) is then stored in state.
 */
internal suspend fun syncSelectedUuid(
    selectedUuidState: MutableState<String?>,
    allBarcodes: State<List<BarcodeFormattedData>>,
    dataSource: androidx.compose.foundation.lazy.LazyListState
) {
    // An empty list with a null stored UUID compares equal, so index 0 is not passed.
    if (allBarcodes.value.firstOrNull()?.uuid != selectedUuidState.value) {
        dataSource.animateScrollToItem(0)
    }
    // Always written, so an empty list clears the stored UUID.
    selectedUuidState.value = allBarcodes.value.firstOrNull()?.uuid
}
