/*
 * Suspends while the given bottom sheet collapses, wrapping that one call so it can be invoked
 * like a function.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.components.BottomSheetState

internal class CollapseBottomSheetCoroutine(
    private val sheetState: BottomSheetState
) {
    suspend operator fun invoke() {
        sheetState.collapse()
    }
}
