/*
 * Draws a hint surface with styled text while visible, and nothing otherwise. The surface sits
 * 24dp below the top and is clipped to the given shape. It takes its fill from the background
 * style and delegates the text layout to BarcodeComposableContent, passing the padding and a
 * content description taken from the same text.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.BarcodeComposableContent
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.utils.textValue

@Composable
fun GalleroCameraHint(modifier: Modifier = Modifier,
                      visible: Boolean,
                      background: BackgroundStyle,
                      text: StyledText,
                      contentPadding: PaddingValues = PaddingValues(0.dp),
                      shape: Shape = RoundedCornerShape(4.dp)) {
    if (visible) {
        // The hint's own text doubles as its accessibility description.
        val contentDescription = text.textValue()
        // Padding comes before clip, so the 24dp gap stays outside the rounded shape.
        // semantics(true) merges the descendants' semantics into one node, so accessibility
        // services read the hint as a single element.
        val surfaceModifier = modifier.padding(top = 24.dp).clip(shape).semantics(true) {}
        // A stroke width of 0 or below, or a transparent stroke colour, gives no border at all
        // rather than an invisible one.
        Surface(modifier = surfaceModifier,
            shape = shape,
            color = background.fillColor.colorOrPalette(),
            // No border when the stroke is missing or invisible
            border = if (background.strokeWidth <= 0.0 || background.strokeColor.isTransparent()) null
            else BorderStroke(background.strokeWidth.toFloat().dp, background.strokeColor.colorOrPalette())) {
            BarcodeComposableContent(text, background, contentPadding, contentDescription)
        }
    }
}
