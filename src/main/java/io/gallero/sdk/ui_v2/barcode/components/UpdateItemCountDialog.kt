package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.ManualCountEditDialog
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.utils.textValue

/** The manual count editor: title, info, the count as digits, cancel and update (with the typed count). */
@Composable
fun UpdateItemCountDialog(
    config: ManualCountEditDialog,
    data: ManualEditDialogData,
    onCancel: () -> Unit,
    onUpdate: (Int) -> Unit,
) {
    var text by remember(data) { mutableStateOf(data.count.toString()) }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        if (config.title.visible) Text(config.title.textValue(), color = config.title.color.colorOrPalette())
        if (config.info.visible) Text(config.info.textValue(), color = config.info.color.colorOrPalette())
        TextField(
            value = text,
            onValueChange = { value -> text = value.filter { it.isDigit() } },
            modifier = Modifier.fillMaxWidth().testTag("COUNT_EDIT_FIELD"),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        Row {
            GalleroButton(config = config.cancelButton, onClick = onCancel, tag = "CANCEL_BUTTON")
            GalleroButton(config = config.updateButton, enabled = text.toIntOrNull() != null, onClick = { onUpdate(text.toInt()) }, tag = "UPDATE_BUTTON")
        }
    }
}
