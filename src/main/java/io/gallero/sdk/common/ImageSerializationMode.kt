package io.gallero.sdk.common

/**
 * Identifies which serialization mode the SDK uses for images.
 */
enum class ImageSerializationMode {

    /**
     * Serialize images as references.
     */
    REFERENCE,

    /**
     * Serialize images as buffers.
     */
    BUFFER;

    /**
     * The JSON value is the constant name, so renaming a constant changes the JSON format.
     */
    fun toJson(): String = name

    internal companion object {
        /**
         * Creates [ImageSerializationMode] from JSON data.
         *
         * @param json JSON data.
         *
         * @return [ImageSerializationMode] from JSON data (a matching value from [ImageSerializationMode]).
         */
        @JvmStatic
        fun fromJson(json: String): ImageSerializationMode = valueOf(json)
    }
}
