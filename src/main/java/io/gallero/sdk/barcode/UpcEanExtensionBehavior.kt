package io.gallero.sdk.barcode

/**
 * Describes how UPC/EAN extensions should be handled during scanning.
 * */
enum class UpcEanExtensionBehavior {
    /**
     * The scanner must detect the 2-digit extension,
     * otherwise decoding will fail.
     * */
    REQUIRE_2,
    /**
     * The scanner must detect the 5-digit extension,
     * otherwise decoding will fail.
     * */
    REQUIRE_5,
    /**
     * The entry name is the serialized form used by toJson and fromJson. Renaming an entry breaks
     * previously written JSON, and unknown names make fromJson throw IllegalArgumentException.
     */
    REQUIRE_ANY,
    IGNORE,
    /**
     * The scanner will decode only the 2-digit extension,
     * but decoding will also succeed if no extension is found.
     * */
    ALLOW_2,
    /**
     * The scanner will decode only the 5-digit extension,
     * but decoding will also succeed if no extension is found.
     * */
    ALLOW_5,
    /**
     * The scanner will decode the 2- and 5-digit extensions,
     * but decoding will also succeed if no extension is found.
     * */
    ALLOW_ANY;

    /** @suppress */
    fun toJson(): String = name

    /** @suppress */
    @Suppress("ktlint:standard:enum-entry-name-case")
    companion object {
        /** @suppress */
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)

    }
}
