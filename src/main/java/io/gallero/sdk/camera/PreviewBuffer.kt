package io.gallero.sdk.camera

/**
 * Hands the camera's preview frames to the frame handlers attached to it.
 */
interface PreviewBuffer {
    fun addFrameHandler(frameHandler: FrameHandler)

    fun removeFrameHandler(frameHandler: FrameHandler)

    fun getAttachedFrameHandler(clazz: Class<*>): FrameHandler?
}
