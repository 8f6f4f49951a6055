package io.gallero.sdk.ui_v2.common.camera

/**
 * @see androidx.camera.core.ImageCapture.CaptureMode
 */
enum class CapturePhotoQualityPrioritization {
    /**
     * Prioritizes capture speed.
     */
    SPEED,

    /**
     * Balances picture quality and speed.
     */
    BALANCED,

    /**
     * Prioritizes image quality.
     */
    QUALITY;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): CapturePhotoQualityPrioritization {
            // The JSON form is the exact, case-sensitive constant name; valueOf throws
            // IllegalArgumentException for any other string.
            return valueOf(json)
        }
    }
}
