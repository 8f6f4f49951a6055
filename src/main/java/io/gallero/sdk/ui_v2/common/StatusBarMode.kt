package io.gallero.sdk.ui_v2.common

/**
 * Status bar mode which can have one of three possible values: `dark`, `light`, or `hidden`.
 */
enum class StatusBarMode {
    DARK,
    LIGHT,
    HIDDEN;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): StatusBarMode {
            return StatusBarMode.valueOf(json)
        }
    }
}
