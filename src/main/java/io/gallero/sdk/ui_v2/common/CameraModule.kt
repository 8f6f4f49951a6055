/*
 * Names which camera to use. JSON stores the exact constant name, and fromJson parses it back with
 * valueOf.
 */
package io.gallero.sdk.ui_v2.common

enum class CameraModule {
    FRONT,
    BACK,
    BACK_WIDEST;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): CameraModule {
            return CameraModule.valueOf(json)
        }
    }
}
