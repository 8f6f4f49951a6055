/*
 * Packs several fixed composable slot bodies into one class keyed by an integer variant, and
 * exposes them as shared companion instances. Invoking an instance draws nothing for the four
 * empty variants. It draws a transparent 24dp square for the top-bar icon variant and a
 * SnackbarHost for every other variant.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * @suppress
 */
class ComposableSlotHolder(private val variant: Int) {
    @Composable
    operator fun invoke(receiver: Any) {
        // No branch names variant 5, so it falls to the else along with any unlisted value. The
        // else casts receiver to SnackbarHostState, so a receiver of another type throws
        // ClassCastException there.
        when (variant) {
            EMPTY_SLOT_BOX -> Unit
            EMPTY_SLOT_COLUMN -> Unit
            EMPTY_SLOT_ROW -> Unit
            EMPTY_SLOT_SPACER -> Unit
            // The box draws nothing visible but takes up 24dp by 24dp of layout space.
            TOP_BAR_ICON -> {
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .background(Color.Transparent, RectangleShape)
                )
            }
            else -> SnackbarHost(receiver as SnackbarHostState)
        }
    }

    /**
     * The constants are private, so outside code gets these variants through the six named
     * instances below.
     */
    companion object {
        private const val EMPTY_SLOT_BOX = 0

        private const val EMPTY_SLOT_COLUMN = 1

        private const val TOP_BAR_ICON = 2

        private const val EMPTY_SLOT_ROW = 3

        private const val EMPTY_SLOT_SPACER = 4

        private const val SNACKBAR_HOST = 5

        val emptyBoxSlot = ComposableSlotHolder(EMPTY_SLOT_BOX)

        val emptyColumnSlot = ComposableSlotHolder(EMPTY_SLOT_COLUMN)

        val emptyRowSlot = ComposableSlotHolder(EMPTY_SLOT_ROW)

        val emptySpacerSlot = ComposableSlotHolder(EMPTY_SLOT_SPACER)

        val topBarIconSlot = ComposableSlotHolder(TOP_BAR_ICON)

        val snackbarHostSlot = ComposableSlotHolder(SNACKBAR_HOST)
    }
}
