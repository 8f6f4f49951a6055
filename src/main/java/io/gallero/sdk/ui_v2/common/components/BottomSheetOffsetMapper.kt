package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

// Maps a sheet state and the measured sheet size to the sheet's offset; null leaves the anchor out.
internal fun bottomSheetOffsetMapper(
    anchor: IntSize,
    offset: Float,
): (BottomSheetValue, IntSize) -> Float? = { state, sheetSize ->
    when (state) {
        BottomSheetValue.Collapsed -> anchor.height - offset
        // Returns null when the sheet height equals the rounded offset (offset 200.4, height 200),
        // leaving the Expanded anchor out.
        BottomSheetValue.Expanded -> if (sheetSize.height == offset.roundToInt()) null else anchor.height.toFloat() - sheetSize.height
    }
}
