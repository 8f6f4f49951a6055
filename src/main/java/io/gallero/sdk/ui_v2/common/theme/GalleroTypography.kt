package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

data class GalleroTypography(
    val h1: TextStyle,
    val h2: TextStyle,
    val h3: TextStyle,
    val subtitle1: TextStyle,
    val subtitle2: TextStyle,
    val subtitle3: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val caption1: TextStyle,
    val caption2: TextStyle,
) {

    /**
     * The primary constructor has no defaults, so GalleroTypography() resolves here. Every style
     * passes through withDefaultFontFamily with defaultFontFamily before it is stored. Default
     * line heights are 24.sp for 16–22.sp text and 16.sp for 12–14.sp text. For example, body1 is
     * 14.sp text on a 16.sp line.
     */
    constructor(
        defaultFontFamily: FontFamily = FontFamily.Default,
        h1: TextStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.SemiBold, lineHeight = 24.sp),
        h2: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, lineHeight = 24.sp),
        h3: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Normal, lineHeight = 24.sp),
        subtitle1: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 24.sp),
        subtitle2: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 24.sp),
        subtitle3: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 24.sp),
        body1: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 16.sp),
        body2: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 16.sp),
        caption1: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 16.sp),
        caption2: TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 16.sp)
    ) : this(
        h1.withDefaultFontFamily(defaultFontFamily),
        h2.withDefaultFontFamily(defaultFontFamily),
        h3.withDefaultFontFamily(defaultFontFamily),

        subtitle1.withDefaultFontFamily(defaultFontFamily),
        subtitle2.withDefaultFontFamily(defaultFontFamily),
        subtitle3.withDefaultFontFamily(defaultFontFamily),

        body1.withDefaultFontFamily(defaultFontFamily),
        body2.withDefaultFontFamily(defaultFontFamily),

        caption1.withDefaultFontFamily(defaultFontFamily),
        caption2.withDefaultFontFamily(defaultFontFamily),
    )

    /**
     * This replaces the generated data-class text, so the output starts with "Typography(" and not
     * "GalleroTypography(".
     */
    override fun toString(): String =
        "Typography(h1=$h1, h2=$h2, h3=$h3, subtitle1=$subtitle1, subtitle2=$subtitle2, subtitle3=$subtitle3, " +
            "body1=$body1, body2=$body2, caption1=$caption1, caption2=$caption2)"
}
