package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState

/**
 * Toggles the bottom sheet between expanded and collapsed states.
 *
 * Responsibility: Toggle bottom sheet expansion state
 */
class BottomSheetToggler(
    private val sheetState: BottomSheetState
) {
    suspend operator fun invoke() {
        // Any state other than collapsed, including mid-animation, is treated as open and
        // collapses.
        if (sheetState.isCollapsed) sheetState.expand() else sheetState.collapse()
    }
}
