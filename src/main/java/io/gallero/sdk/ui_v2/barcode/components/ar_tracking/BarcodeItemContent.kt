/*
 * Builds a composable that draws a loading skeleton for a barcode list item. Placeholder shapes
 * filled with a caller-supplied brush stand in for the image, the main text and the secondary
 * text. Each placeholder appears only when its visibility flag is set, and a trailing chevron
 * appears when either text is visible. The container gets a shadow, background, border and clip
 * from the given colors and shape.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * The returned lambda takes the brush at call time, so the same item setup can be drawn with
 * whatever brush each caller passes. Background and border are applied before clip, and padding
 * comes last, so the content sits inside the border.
 */
internal fun BarcodeItemContent(
    modifier: Modifier,
    color: Color,
    shape: Shape,
    borderWidth: Dp,
    borderColor: Color,
    configuration: BarcodeItemConfiguration,
    text: StyledText,
    secondaryText: StyledText,
    imageSize: Dp,
    cornerRadius: Dp,
    topMargin: Dp,
): @Composable (Brush) -> Unit = { shimmerBrush ->
    // The shadow is only drawn behind an opaque background
    val shadowModifier = if (color.alpha == 1.0f) Modifier.shadow(8.dp, shape, clip = false) else Modifier
    val itemModifier = modifier.then(shadowModifier)
        .background(color, shape)
        .border(borderWidth, borderColor, shape)
        .clip(shape)
        .padding(itemPadding)

    Row(modifier = itemModifier, verticalAlignment = Alignment.CenterVertically) {

        // The image placeholder is square, with each side set to imageSize.
        if (configuration.imageVisible) {
            Row {
                PlaceholderObject(
                    Modifier.size(imageSize),
                    shimmerBrush,
                    cornerRadius
                )
                // The 8dp gap is added only when a text placeholder follows, so an image-only item
                // has no trailing space.
                if (secondaryText.visible || text.visible) {
                    Spacer(Modifier.width(8.dp))
                }
            }
        }
        Column {
            if (text.visible) {
                // The main text placeholder takes its height from topMargin and is fixed at 160dp
                // wide.
                PlaceholderObject(
                    Modifier.height(topMargin).width(160.dp),
                    shimmerBrush,
                    cornerRadius
                )
            }
            if (secondaryText.visible) {
                // The 4dp gap is added only when both text placeholders are present.
                if (text.visible) {
                    Spacer(Modifier.height(4.dp))
                }
                PlaceholderObject(
                    Modifier.height(16.dp).width(60.dp),
                    shimmerBrush,
                    cornerRadius
                )
            }
        }

        // The chevron is tinted with the main text's color, even when only the secondary text is
        // visible.
        if (text.visible || secondaryText.visible) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(chevronSize),
                tint = text.color.colorOrPalette()
            )
        }
    }
}
