/*
 * Shows a Material 3 modal bottom sheet with the default drag handle and passes its body to
 * ModalBottomSheetContent, which stacks and pads the supplied content. All settings come from the
 * constructor, and invoke renders them.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
internal class AnimatedModalSheetContent(
    private val onDismiss: () -> Unit,
    private val sheetState: SheetState,
    private val sheetOffset: Float,
    private val shape: Shape,
    private val containerColor: Color,
    private val contentColor: Color,
    private val tonalElevation: WindowInsets,
    private val bottomPadding: Float,
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Fields map onto sheet parameters by position, not by name: sheetOffset becomes the
        // maximum width in dp, contentColor becomes the scrim colour, and tonalElevation is
        // returned as the content window insets.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            sheetMaxWidth = sheetOffset.dp,
            shape = shape,
            containerColor = containerColor,
            scrimColor = contentColor,
            dragHandle = { BottomSheetDefaults.DragHandle() },
            contentWindowInsets = { tonalElevation },
        ) {
            // The Float bottomPadding is turned into dp here, and the sheet's ColumnScope is
            // passed in as the scope.
            ModalBottomSheetContent(
                bottomPadding = bottomPadding.dp,
                content = content,
            )(this)
        }
    }
}
