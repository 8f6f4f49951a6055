/*
 * Beep kinds, stored in JSON by exact enum name; fromJson throws on any other string.
 */
package io.gallero.sdk.ui_v2.common

enum class SoundType {
    MODERN_BEEP,
    CLASSIC_BEEP;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): SoundType {
            return SoundType.valueOf(json)
        }
    }
}
