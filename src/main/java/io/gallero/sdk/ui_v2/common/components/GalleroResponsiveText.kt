/*
 * Renders text that shrinks until it fits. After each layout, if the last line is ellipsized or
 * the height overflowed, the font size drops by a fixed factor; writing that state recomposes and
 * lays out again, repeating until the text fits or the next step would fall to the floor.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Each shrink multiplies the size by this, so 20sp becomes 18, then 16.2.
 */
private const val TEXT_SCALE_REDUCTION_INTERVAL = 0.9f

@Composable
fun GalleroResponsiveText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Unspecified,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle,
    fontSize: TextUnit = style.fontSize,
    minFontSize: Float = 8F,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    scaleLineHeight: Boolean = false,
    maxLines: Int = 1
) {
    // Keyed on text and fontSize, so a shrunk size resets when either changes.
    val textSize = remember(text, fontSize) { mutableStateOf(fontSize) }
    // Starts from fontSize, not style.lineHeight, and is read only when scaleLineHeight is true.
    val lineHeightState = remember(text, fontSize) { mutableStateOf(fontSize) }

    // Lower bound the text size is never shrunk below
    val cappedTextSize =
        TextUnit(minFontSize, style.fontSize.type)

    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textSize.value,
        fontStyle = style.fontStyle,
        fontWeight = style.fontWeight,
        fontFamily = style.fontFamily,
        textAlign = textAlign,
        lineHeight = if (scaleLineHeight) lineHeightState.value else style.lineHeight,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = {
            if (it.isLineEllipsized(it.lineCount - 1) ||
                it.didOverflowHeight
            ) {
                val newTextSize = textSize.value * TEXT_SCALE_REDUCTION_INTERVAL
                // Strict floor: with an 8 minimum, 8.8 would become 7.92, so it stays at 8.8 and
                // may remain ellipsized.
                if (cappedTextSize < newTextSize) {
                    textSize.value = newTextSize
                    if (scaleLineHeight) {
                        // Shrinks by the same factor so the line-height-to-size ratio holds.
                        lineHeightState.value *= TEXT_SCALE_REDUCTION_INTERVAL
                    }
                }
            }
        },
        style = style
    )
}
