package io.gallero.sdk.frameaccumulation

public enum class ConfirmationMethod {
    /** New frames should produce the same result when validating. */
    EXACT,

    /**
     * New frames are allowed to interpolate results when validating.
     */
    INTERPOLATE;

    /**
     * Serialised as the constant name; fromJson reverses this through valueOf, which is
     * case-sensitive.
     */
    fun toJson(): String = name

    public companion object {
        /**
         * @exception IllegalArgumentException if the receiving is unable to be mapped
         */
        @JvmStatic
        public fun fromJson(json: String): ConfirmationMethod = valueOf(json)
    }
}
