package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * JSON form is the constant name; fromJson throws IllegalArgumentException for any other string,
 * including a different case.
 */
enum class CollapsedVisibleHeight {
    SMALL,
    LARGE;

    // region Public

    fun toJson(): String = name

    // endregion Public

    companion object {
        // region JsonParsing

        @JvmStatic
        fun fromJson(json: String): CollapsedVisibleHeight = valueOf(json)

        // endregion JsonParsing
    }
}
