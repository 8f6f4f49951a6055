package io.gallero.sdk.util.snap

import android.hardware.Camera

import io.gallero.sdk.exceptions.camera.CameraParametersException

/**
 * Camera1 parameter helpers: sizes, focus modes and flash.
 */
object Utils {

    @JvmStatic
    fun getLargestPictureSize(parameters: Camera.Parameters): Camera.Size =
        parameters.supportedPictureSizes?.maxByOrNull { it.width.toLong() * it.height }
            ?: throw CameraParametersException("Could not get a list of camera picture sizes. Camera parameters are invalid.")

    /**
     * The largest size whose aspect ratio is within 0.1 of the ratio, else the largest size.
     */
    @JvmStatic
    fun getLargestSizeWithAspectRatioMatch(sizes: List<Camera.Size>, aspectRatio: Double): Camera.Size {
        val matching = sizes.filter { Math.abs(it.width.toDouble() / it.height - aspectRatio) < 0.1 }
        return (matching.ifEmpty { sizes }).maxBy { it.width.toLong() * it.height }
    }

    @JvmStatic
    fun enableAutoFocus(parameters: Camera.Parameters?) {
        if (parameters?.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }
    }

    @JvmStatic
    fun enableContinuousFocus(parameters: Camera.Parameters?) {
        if (parameters?.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
    }

    @JvmStatic
    fun isFlashSupported(parameters: Camera.Parameters?): Boolean =
        parameters?.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true
}
