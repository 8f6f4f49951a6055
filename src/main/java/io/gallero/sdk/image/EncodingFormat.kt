/*
 * Encoding formats, serialized to JSON by constant name; fromJson throws on other strings.
 */
package io.gallero.sdk.image

enum class EncodingFormat {
    JPEG,
    PNG,
;
    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String): EncodingFormat = EncodingFormat.valueOf(json)
    }
}
