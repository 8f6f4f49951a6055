/*
 * Extensions for TextStyle that fill in a fallback font family and apply one shared drop shadow.
 * The shadow overloads feed into each other. The StyledText and ForegroundStyle versions read
 * useShadow and pass it to the Boolean version. That version calls the no-argument one only when
 * the flag is true, and otherwise returns the style unchanged. The no-argument version copies
 * galleroShadow into the style.
 */
package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * Only a style with no font family gets the given one; a family the caller already set is kept.
 */
internal fun TextStyle.withDefaultFontFamily(fontFamily: FontFamily): TextStyle {
    return if (this.fontFamily != null) this else copy(fontFamily = fontFamily)
}

/**
 * Black at 35% alpha, shifted 3 px down with a 3 px blur; every withShadow call reuses this one
 * instance.
 */
private val galleroShadow = Shadow(
    color = Color.Black.copy(alpha = 0.35f),
    offset = Offset(
        x = 0f,
        y = 3f
    ),
    blurRadius = 3f
)

@Composable
private fun textWithShadow() {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(56.dp)
        .background(color = Color(android.graphics.Color.parseColor("#fff1b5")), shape = RectangleShape)) {

        Text(
            "Hello World!",
            color = Color(android.graphics.Color.parseColor("#fff1b5")),
            modifier = Modifier.align(Alignment.Center),
            style = GalleroTypography().h1.withShadow()
        )
    }
}

@Composable
internal fun TextStyle.withShadow(galleroTextStyle: StyledText) : TextStyle {
    return withShadow(galleroTextStyle.useShadow)
}

@Composable
internal fun TextStyle.withShadow(galleroForegroundStyle: ForegroundStyle) : TextStyle {
    return withShadow(galleroForegroundStyle.useShadow)
}

@Composable
internal fun TextStyle.withShadow(hasShadow: Boolean) : TextStyle = if(hasShadow) withShadow() else this

@Composable
internal fun TextStyle.withShadow() : TextStyle {

    return copy(shadow = galleroShadow)
}
