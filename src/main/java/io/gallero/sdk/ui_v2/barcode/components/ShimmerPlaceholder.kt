/*
 * Draws a square with rounded corners filled by the given brush, used as an image placeholder
 * while content loads.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.Constants

@Composable
fun ShimmerPlaceholder(
    brush: Brush,
    width: Float,
) {
    // size sets both sides from width, so 42f gives a 42 by 42 dp square.
    Box(
        modifier = Modifier
            .size(width.dp)
            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
            .background(brush)
    )
}
