/*
 * Shows a tappable close icon that empties a manual-count text field. The holder keeps the text
 * state, the dialog configuration and a dialog flag, and Content reads and writes them on each
 * composition.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.configuration.ManualCountEditDialog

class ClearTextButtonContent(
    private val textState: MutableState<androidx.compose.ui.text.input.TextFieldValue>,
    private val clearTextButton: ManualCountEditDialog,
    private val dialog: MutableState<Boolean>,
) {
    @androidx.compose.runtime.Composable
    public fun Content() {
        // The button is hidden while the text is empty or the configuration marks it invisible.
        // After a clear it disappears on the next recomposition.
        if (textState.value.text.length > 0 && clearTextButton.clearTextButton.visible) {
            // A tap sets the dialog flag to false and then replaces the text with an empty
            // TextFieldValue, which also resets the cursor and selection.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClick = {
                            dialog.value = false
                            textState.value = androidx.compose.ui.text.input.TextFieldValue("")
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The tint comes from the configured clear-button colour, resolved through
                // colorOrPalette.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    tint = clearTextButton.clearTextButton.color.colorOrPalette(),
                )
            }
        }
    }
}
