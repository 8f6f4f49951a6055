package io.gallero.common.util

/**
 * Settings of the ML runtime that the native models run on.
 */
object TensorFlowUtils {
    @Volatile
    private var xnnpackEnabled = true

    @Volatile
    private var gpuEnabled = true

    @JvmStatic
    fun prepareTensorFlow(xnnpackEnabled: Boolean, gpuEnabled: Boolean) {
        this.xnnpackEnabled = xnnpackEnabled
        this.gpuEnabled = gpuEnabled
    }
}
