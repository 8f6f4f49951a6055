/*
 * Suspends until the sheet expands, or, when expand is false, only calls onHide. A
 * CancellationException thrown meanwhile is caught, so the call returns normally.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import java.util.concurrent.CancellationException

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun expandModalSheet(expand: Boolean, sheetState: SheetState, onHide: () -> Unit) = try {
    if (expand) {
        sheetState.expand()
    } else {
        onHide()
    }
} catch (cancellation: CancellationException) {
    // cancelled
}
