/*
 * Wraps a color string held either as ARGB hex ("#AARRGGBB" or "#RRGGBB") or as a theme reference
 * starting with "?", and turns it into a Compose Color or an Android color int on demand. The
 * resolved Color is cached in a private field outside the constructor, so it takes no part in
 * equals, hashCode, copy or parceling, and only value goes into a Parcel. toAndroid can convert a
 * reference only after colorOrPalette has resolved it through the theme and filled that cache.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.toColorInt
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import android.os.Parcel

data class GalleroColor(var value: String) : Parcelable {
    constructor(color: Int) : this(colorToString(color))

    constructor(color: Color) : this(colorToString(color.toArgb()))

    /**
     * Only a nine-character hex string is reordered, and only when isArgb is false: "#11223344"
     * read as RGBA becomes "#44112233". Six-digit hex and references pass through unchanged.
     */
    constructor(color: String, isArgb: Boolean = true) : this(
        value = if (color.isColorWithAlpha() && !isArgb) {
            rgbaToArgb(color)
        } else {
            color
        }
    )

    private val isColorHex: Boolean get() = value.isColor()
    private var color: Color? = null

    private val isReference: Boolean get() = value.startsWith("?")

    /** Resolves the color, either from its hex value or from the theme palette for "?" references. */
    @Composable
    fun colorOrPalette(): Color {
        // Lookup order is cache (hex values only), then hex, then theme reference. Any other string throws.
        if (!isReference) this.color?.let { return it }
        if (isColorHex) {
            return Color(toAndroid()).also {
                this.color = it
            }
        }
        if (!isReference) {
            throw IllegalArgumentException("Invalid color string: $value")
        }
        return LocalGalleroTheme.current.getColorBy(value)
            .also {
                this.color = it
            }
    }

    @Composable
    fun isTransparent(): Boolean {
        return colorOrPalette().alpha == 0f
    }

    fun toArgb(): String = value

    /**
     * Moves the leading alpha of nine-character hex to the end, so "#44112233" gives "#11223344".
     * Six-digit hex and references are returned unchanged.
     */
    fun toRgba(): String = if (isColorHex) argbToRgba(value) else value

    fun toAndroid(): Int {
        color?.let { return it.toArgb() }
        if (isColorHex) {
            return value.toColorInt().also {
                color = Color(it)
            }
        }
        throw IllegalArgumentException("Invalid color string: $value")
    }

    fun toJson(): String {
        return toRgba()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GalleroColor> {
            override fun createFromParcel(parcel: Parcel) = GalleroColor(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<GalleroColor>(size)
        }

        /**
         * Formats the int as eight uppercase hex digits in ARGB order. The mask keeps a negative
         * int such as 0xFF336699 from printing with a sign, so the result is "#FF336699".
         */
        private fun colorToString(color: Int): String {
            return String.format("#%08X", (0xFFFFFFFFL and color.toLong()))
        }

        private fun rgbaToArgb(color: String): String {
            return if (color.isColorWithAlpha()) "#${color.substring(7)}${color.substring(1, 7)}" else color
        }

        private fun argbToRgba(color: String): String {
            return if (color.isColorWithAlpha()) "#${color.substring(3)}${color.substring(1, 3)}" else color
        }
    }
}
