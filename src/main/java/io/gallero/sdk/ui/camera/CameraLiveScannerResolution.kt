package io.gallero.sdk.ui.camera

import android.util.Size

/**
 * The resolution of the frames the live scanner analyses.
 */
enum class CameraLiveScannerResolution(val size: Size) {
    FULL_HD(Size(1920, 1080));

    companion object {
        @JvmStatic
        fun fromJson(value: String): CameraLiveScannerResolution = valueOf(value)
    }
}
