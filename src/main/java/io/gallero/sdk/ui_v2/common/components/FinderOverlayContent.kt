/*
 * Emits a finder stroke and then a box that centres the caller's content, sized by the given
 * aspect ratio.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import io.gallero.sdk.ui_v2.common.FinderStyle

@Composable
internal fun FinderOverlayContent(
    strokeWidth: Float,
    cornerRadius: Float,
    style: FinderStyle,
    overlayColor: Color,
    ratio: Double,
    content: @Composable () -> Unit
) {
    // The stroke is given overlayColor as its colour, since this function takes no separate stroke
    // colour.
    StrokeContent(
        strokeWidth = strokeWidth,
        cornerRadius = cornerRadius,
        style = style,
        strokeColor = overlayColor,
    )
    // The ratio is narrowed from Double to Float, and it must be greater than zero or aspectRatio
    // throws.
    Box(
        modifier = Modifier.fillMaxSize().aspectRatio(ratio = ratio.toFloat()),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
