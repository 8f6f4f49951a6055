/*
 * Shows a dialog for typing a barcode's count by hand and passes the typed count on only when it
 * lies in the range allowed for that barcode. The text state is keyed on data, so opening the
 * dialog for another barcode or count resets the field to that count. A launched effect with the
 * same key asks DelayedCallbackSuspend to focus the field through the focus requester and the
 * keyboard controller. The field keeps only digits, and the parsed count both enables the update
 * button and is what onUpdate receives.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.ManualCountEditDialog
import io.gallero.sdk.ui_v2.common.components.DialogSkeleton
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * The manual count editor: title, info, the count as digits (focused on opening, with its clear
 * button), a divider, cancel and update (with the typed count).
 */
@Composable
fun UpdateItemCountDialog(
    config: ManualCountEditDialog,
    data: ManualEditDialogData,
    onCancel: () -> Unit,
    onUpdate: (Int) -> Unit,
) {
    // Keyed on data, so a new subject replaces any half-typed text with its own count; for
    // example, count 3 shows "3".
    val text = remember(data) { mutableStateOf(TextFieldValue(data.count.toString())) }
    // Holds the field's focus for ClearTextButtonContent, which receives it together with the text
    // state.
    val focused = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Runs again whenever data changes, so each opening asks for focus anew; the keyboard
    // controller from the composition local may be null.
    LaunchedEffect(data) { DelayedCallbackSuspend(focusRequester, keyboardController)() }
    // the counts that the list's buttons allow: at least 1 without an expected count, else 0 up to it
    val count = text.value.text.toIntOrNull()?.takeIf { if (data.expectedCount > 0) it <= data.expectedCount else it >= 1 }
    DialogSkeleton(
        Modifier.fillMaxWidth(),
        config.cancelButton,
        config.updateButton,
        { modifier ->
            Column(modifier) {
                if (config.title.visible) Text(config.title.textValue(), color = config.title.color.colorOrPalette())
                if (config.info.visible) Text(config.info.textValue(), color = config.info.color.colorOrPalette())
                // Every edit drops non-digit characters, so pasting "1a2" leaves "12"; a number
                // too large for Int parses to null and so disables update.
                TextField(
                    value = text.value,
                    onValueChange = { value -> text.value = value.copy(text = value.text.filter { it.isDigit() }) },
                    modifier = Modifier.fillMaxWidth().focusRequester(focusRequester)
                        .onFocusChanged { focused.value = it.isFocused }.testTag("COUNT_EDIT_FIELD"),
                    trailingIcon = { Box(Modifier.size(48.dp), contentAlignment = Alignment.Center) { ClearTextButtonContent(text, config, focused).Content() } },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            }
        },
        { modifier ->
            Row(modifier) {
                GalleroButton(config = config.cancelButton, onClick = onCancel, tag = "CANCEL_BUTTON")
                // Enabled only when count passed the range check, which is why the non-null
                // assertion in onClick holds; with expectedCount 5 the field accepts "0" to "5",
                // and with expectedCount 0 it rejects "0" and accepts "1" upward.
                GalleroButton(config = config.updateButton, enabled = count != null, onClick = { onUpdate(count!!) }, tag = "UPDATE_BUTTON")
            }
        },
        config.dividerColor,
    )
}
