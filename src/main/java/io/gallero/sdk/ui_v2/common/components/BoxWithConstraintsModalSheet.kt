/*
 * Reads the height offered by the enclosing BoxWithConstraints and subtracts the status bar
 * height. It then shows an AnimatedModalSheetContent inside AnimatedVisibility and uses that
 * difference as the sheet body's bottom padding. Callers invoke it from a BoxWithConstraintsScope
 * and switch visible to show or hide it.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity

@OptIn(ExperimentalMaterial3Api::class)
internal class BoxWithConstraintsModalSheet(
    private val visible: Boolean,
    private val onDismiss: () -> Unit,
    private val sheetState: SheetState,
    private val sheetOffset: Float,
    private val shape: Shape,
    private val containerColor: Color,
    private val contentColor: Color,
    private val tonalElevation: WindowInsets,
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // maxHeight.value is the number of dp, not pixels, so both sides of the subtraction below
        // are in dp.
        val sheetMaxHeightPx = scope.maxHeight.value
        val statusBarsInsets = WindowInsets.statusBars
        // The top inset is read in pixels, converted to dp with the current density, then
        // unwrapped. For example, a 800dp max height and a 24dp status bar give a bottom padding
        // of 776.
        val peekHeight = with(LocalDensity.current) { statusBarsInsets.getTop(this).toDp() }.value
        // Height available below the top inset.
        val bottomPadding = sheetMaxHeightPx - peekHeight

        // When visible turns false, the sheet stays composed only until the exit animation ends.
        AnimatedVisibility(visible = visible) {
            AnimatedModalSheetContent(
                onDismiss = onDismiss,
                sheetState = sheetState,
                sheetOffset = sheetOffset,
                shape = shape,
                containerColor = containerColor,
                contentColor = contentColor,
                tonalElevation = tonalElevation,
                bottomPadding = bottomPadding,
                content = content,
            )(this)
        }
    }
}
