/*
 * Draws a camera hint's text with Material Text, centred, in the theme's body2 style with the
 * text's shadow applied and coloured from the text's color or palette entry.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * The text of a camera hint, inside the hint's padding, read aloud as contentDescription.
 */
@Composable
fun BarcodeComposableContent(
    text: StyledText,
    background: BackgroundStyle,
    contentPadding: PaddingValues,
    contentDescription: String,
) {
    // Padding comes before semantics on the modifier chain, and contentDescription is set as the
    // node's accessibility description, separate from the shown text.
    Text(
        text = text.textValue(),
        modifier = Modifier
            .padding(contentPadding)
            .semantics { this.contentDescription = contentDescription },
        color = text.color.colorOrPalette(),
        textAlign = TextAlign.Center,
        style = LocalGalleroTheme.current.typography.body2.withShadow(text),
    )
}
