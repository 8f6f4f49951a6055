package io.gallero.sdk.ui_v2.common

/**
 * Defines a locking orientation mode
 */
enum class OrientationLockMode {
    /**
     * Orientation is not locked.
     */
    NONE,
    /**
     * Lock orientation to portrait mode.
     */
    PORTRAIT,
    /**
     * Lock orientation to landscape mode.
     */
    LANDSCAPE;
    
    fun toJson(): String {
        return this.name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): OrientationLockMode {
            // Matching is case-sensitive: only NONE, PORTRAIT or LANDSCAPE parse, and anything
            // else throws IllegalArgumentException.
            return valueOf(json)
        }
    }
}
