package io.gallero.sdk.ui_v2.common

/**
 * Appearance of the top bar
 */
enum class TopBarMode {
    /**
     * Solid background color.
     */
    SOLID,

    /**
     * Gradient background.
     */
    GRADIENT,

    /**
     * No background color.
     */
    HIDDEN;
    /**
     * valueOf needs the exact, case-sensitive constant name, so it round-trips with toJson. Any
     * other string throws IllegalArgumentException.
     */
    companion object{ @JvmStatic fun fromJson(json: String): TopBarMode = valueOf(json) }
    /**
     * TopBarMode to json.
     * @return The string representation of the TopBarMode.
     */
    fun toJson(): String = this.name
}
