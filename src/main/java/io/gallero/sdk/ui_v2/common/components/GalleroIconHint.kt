/*
 * Shows a hint surface holding an icon and styled text, and draws nothing when visible is false.
 * The BackgroundStyle supplies the surface fill and an optional border, and IconTextContent builds
 * the inner layout.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText

@Composable
fun GalleroIconHint(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    icon: IconStyle,
    iconImage: Painter,
    background: BackgroundStyle,
    stroked: Boolean = true,
    text: StyledText,
    shape: RoundedCornerShape = RoundedCornerShape(0),
    lines: Int = 2,
) {
    if (visible) {
        // Padding comes before the clip, so the 24.dp top gap lies outside the clipped shape.
        // Merging descendants lets accessibility services treat the icon and text as one node.
        val iconHintModifier =
            modifier
                .padding(top = 24.dp)
                .clip(shape)
                .semantics(mergeDescendants = true) {}

        Surface(
            modifier = iconHintModifier,
            shape = shape,
            color = background.fillColor.colorOrPalette(),
            border =
            if (background.strokeWidth > 0.0 && !background.strokeColor.isTransparent())
                BorderStroke(color = background.strokeColor.colorOrPalette(), width = background.strokeWidth.dp)
            else null,
        ) {
            // IconTextContent returns a composable lambda that is invoked here right away. The
            // stroked flag is forwarded as applySafeArea.
            IconTextContent(
                applySafeArea = stroked,
                iconStyle = icon,
                icon = iconImage,
                text = text,
                maxLines = lines
            )()
        }
    }
}
