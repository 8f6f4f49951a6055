/*
 * Lets callers expand a bottom sheet state by invoking this object from a coroutine.
 */
package io.gallero.sdk.ui_v2.common.components

import kotlinx.coroutines.CoroutineScope

/**
 * @suppress
 */
class ExpandBottomSheetAction(
    private val sheetState: BottomSheetState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        sheetState.expand()
    }
}
