package io.gallero.sdk.ui_v2.common.camera

/** Takes a picture with the camera view that handed it out. */
interface TakePictureActionListener {
    fun invoke()
}
