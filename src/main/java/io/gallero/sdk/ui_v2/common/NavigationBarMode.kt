package io.gallero.sdk.ui_v2.common

/**
 * Configures appearance of the navigation bar
 */
enum class NavigationBarMode {
    /**
     * Dark navigation bar
     */
    DARK,

    /**
     * Light navigation bar
     */
    LIGHT,

    /**
     * Hidden navigation bar
     */
    HIDDEN;

    fun toJson(): String {
        return this.name
    }

    companion object{
        @JvmStatic
        fun fromJson(json: String): NavigationBarMode {
            // Needs the exact constant name that toJson writes. Any other string throws
            // IllegalArgumentException.
            return valueOf(json)
        }
    }
}
