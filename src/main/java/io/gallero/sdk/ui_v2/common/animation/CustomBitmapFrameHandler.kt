package io.gallero.sdk.ui_v2.common.animation

import kotlinx.coroutines.flow.MutableStateFlow

import android.graphics.Bitmap

import io.gallero.common.Result
import io.gallero.sdk.camera.FrameHandler

/**
 * Publishes at most one camera frame at a time into flow, as a bitmap.
 */
class CustomBitmapFrameHandler(val flow: MutableStateFlow<Bitmap?>) : FrameHandler() {

    var showBitmap = false  // Initially set to false
        set(value) {
            field = value
            // Turning this off clears the published bitmap. Turning it on keeps any existing one.
            if (!value) {
                flow.value = null
            }
        }

    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        // A frame is taken only while flow is empty. The bitmap stays until a consumer sets flow
        // to null or showBitmap turns off.
        if (showBitmap && flow.value == null) {
                previewFrame.frame.toBitmap().map { bitmap: Bitmap ->
                    flow.value = bitmap
                    Result.Success(Unit)
                }
        }

        return false
    }

    override val frameCroppingMode: FrameCroppingMode get() {
        // We use the full frame without any cropping.
        // This means the bitmap captured will be the full frame from the camera.
        return FrameCroppingMode.FullFrame
    }
}
