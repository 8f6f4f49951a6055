/*
 * Suspends while the given bottom sheet collapses, callable like a function; it keeps no state
 * between calls.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState

internal class CollapseBottomSheetOnceCoroutine(
    private val sheetState: BottomSheetState
) {
    suspend operator fun invoke() {
        sheetState.collapse()
    }
}
