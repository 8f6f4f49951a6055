package io.gallero.sdk.common

/**
 * Mode of a processing algorithm. Not all algorithms
 * support all modes, so be sure to check the algorithm documentation
 * for available options.
 */
enum class ProcessingMode {

    /**
     * Algorithm must only accept live video feed as inputs.
     */
    LIVE,

    /**
     * Algorithm must only accept single-shot images as inputs.
     */
    SINGLE_SHOT,

    /**
     * Algorithm can adapt to both kinds of inputs as needed.
     */
    AUTO;

    /**
     * The JSON value is the constant name, so renaming a constant changes the JSON format.
     */
    fun toJson(): String = name

    internal companion object {
        /**
         * Creates [ProcessingMode] from JSON data.
         *
         * @param json JSON data.
         *
         * @return [ProcessingMode] from JSON data (a matching value from [ProcessingMode]).
         */
        @JvmStatic
        fun fromJson(json: String): ProcessingMode = valueOf(json)
    }
}
