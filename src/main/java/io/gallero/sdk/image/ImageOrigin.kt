/*
 * Four corner positions for an image origin, serialized by name; fromJson rejects other strings.
 */
package io.gallero.sdk.image

enum class ImageOrigin {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String): ImageOrigin = ImageOrigin.valueOf(json)
    }
}
