/*
 * Enumerates character encodings: ASCII, the ISO 8859 parts, several code pages, East Asian
 * encodings and UTF variants, plus UNKNOWN and BINARY. JSON form is the exact constant name, and
 * fromJson throws IllegalArgumentException for any other string.
 */
package io.gallero.sdk.barcode

public enum class CharacterEncoding {
    UNKNOWN,
    ASCII,
    ISO_8859_PART1,
    ISO_8859_PART2,
    ISO_8859_PART3,
    ISO_8859_PART4,
    ISO_8859_PART5,
    ISO_8859_PART6,
    ISO_8859_PART7,
    ISO_8859_PART8,
    ISO_8859_PART9,
    ISO_8859_PART10,
    ISO_8859_PART11,
    ISO_8859_PART13,
    ISO_8859_PART14,
    ISO_8859_PART15,
    ISO_8859_PART16,
    CP_437,
    CP_1250,
    CP_1251,
    CP_1252,
    CP_1256,
    SHIFT_JIS,
    BIG_5,
    GB_2312,
    GB_18030,
    EUC_JP,
    EUC_KR,
    UTF_16_BE,
    UTF_8,
    UTF_16_LE,
    UTF_32_BE,
    UTF_32_LE,
    BINARY;

    public fun toJson(): String = name

    public companion object {
        @JvmStatic
        public fun fromJson(json: String): CharacterEncoding = valueOf(json)
    }
}
