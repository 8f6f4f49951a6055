package io.gallero.sdk.ui

import androidx.lifecycle.LifecycleOwner

/**
 * Basic camera functionality of a camera view.
 */
interface ICameraViewController {

    /**
     * Attaches the camera view to the provided lifecycle.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)

    /**
     * Restarts the preview.
     */
    fun restartPreview()

    /**
     * Starts the preview.
     */
    fun startPreview()

    /**
     * Stops the preview.
     */
    fun stopPreview()

    /**
     * Takes a picture.
     */
    fun takePicture(acquireFocus: Boolean)

    /**
     * Sets the flash state.
     */
    fun useFlash(flash: Boolean)

    /**
     * Focuses the camera continuously.
     */
    fun continuousFocus()

}
