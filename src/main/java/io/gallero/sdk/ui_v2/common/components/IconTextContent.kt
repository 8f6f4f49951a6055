/*
 * Lays out an optional icon and optional text in a vertically centred row. Colours come from
 * IconStyle and StyledText, and typography and shadow come from the Gallero theme. Each part is
 * drawn only when its visible flag is set.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

internal class IconTextContent(
    private val applySafeArea: Boolean,
    private val iconStyle: IconStyle,
    private val icon: Painter,
    private val text: StyledText,
    private val maxLines: Int,
) {

    @Composable
    operator fun invoke() {
        // The 16dp padding is applied before the optional safe-area modifier. Without the safe
        // area, a row with both parts hidden still measures 32 by 32dp from this padding alone.
        Row(
            modifier = Modifier.padding(16.dp)
                .then(
                    when {
                        applySafeArea -> Modifier.safeContentArea(false, false)
                        else -> Modifier
                    }
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (iconStyle.visible) {
                Icon(
                    painter = icon,
                    contentDescription = "",
                    modifier = Modifier.wrapContentSize(),
                    tint = iconStyle.color.colorOrPalette(),
                )
                // Padding on an empty Spacer gives it 8dp on every side, so the icon and the text
                // are 16dp apart.
                Spacer(modifier = Modifier.padding(8.dp))
            }
            if (text.visible) {
                // fillMaxWidth lets the text take the rest of the row. Text longer than maxLines
                // lines is cut with an ellipsis.
                Text(
                    text = text.textValue(),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = LocalGalleroTheme.current.typography.body2.copy(color = text.color.colorOrPalette())
                        .withShadow(text),
                )
            }
        }
    }
}
