package io.gallero.sdk.ui_v2.common

/**
 * Defines the appearance of the bottom bar.
 *
 * @property SOLID the bottom bar is solid.
 * @property GRADIENT the bottom bar uses a gradient.
 * @property HIDDEN the bottom bar is hidden
 * */
enum class BottomBarMode {
    SOLID,
    GRADIENT,
    HIDDEN,
    ;

    fun toJson(): String =
        name

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any other string, so
         * input must match a name exactly as toJson writes it.
         */
        @JvmStatic
        fun fromJson(json: String): BottomBarMode =
            BottomBarMode.valueOf(json)
    }
}
