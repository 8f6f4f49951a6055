/*
 * Color conversion modes written to JSON by name; fromJson throws on unknown names.
 */
package io.gallero.sdk.image

enum class ColorConversion {
    GRAY,
    COLOR,
    ANY_COLOR,
    UNCHANGED,
    ;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String): ColorConversion = ColorConversion.valueOf(json)
    }
}
