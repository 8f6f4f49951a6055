package io.gallero.sdk.camera

import io.gallero.common.Result

/**
 * Receives the result a frame handler made from a frame. Returns true if it handled the frame.
 */
fun interface BaseResultHandler<T> {
    fun handle(result: Result<T>, frame: FrameHandler.Frame): Boolean
}
