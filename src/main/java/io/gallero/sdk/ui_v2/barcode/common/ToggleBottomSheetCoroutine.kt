/*
 * Flips the bottom sheet: expands it when collapsed, and collapses it from any other state,
 * suspending until the change ends.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState

internal class ToggleBottomSheetCoroutine(
    private val sheetState: BottomSheetState
) {
    suspend operator fun invoke() {
        if (sheetState.isCollapsed) {
            sheetState.expand()
        } else {
            sheetState.collapse()
        }
    }
}
