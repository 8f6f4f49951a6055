package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.runtime.MutableIntState
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import androidx.compose.foundation.lazy.LazyListState

/**
 * Only a larger list triggers the ticker; equal or smaller sizes just update the stored count.
 */
internal suspend fun CellCountSyncEffect(
    items: List<BarcodeFormattedData>,
    countHolder: MutableIntState,
    ticker: LazyListState
) {
    // React only when new items were added since the last run
    if (items.size > countHolder.intValue) {
        ticker.animateScrollToItem(0)
    }
    // The size is always stored, so removing items and adding more triggers again.
    countHolder.intValue = items.size
}
