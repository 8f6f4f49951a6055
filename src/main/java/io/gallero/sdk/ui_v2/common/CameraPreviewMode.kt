/*
 * Two camera preview modes whose JSON form is the exact constant name; fromJson throws on any
 * other string.
 */
package io.gallero.sdk.ui_v2.common

enum class CameraPreviewMode {
    FILL_IN,
    FIT_IN;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): CameraPreviewMode {
            return CameraPreviewMode.valueOf(json)
        }
    }
}
