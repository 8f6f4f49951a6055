package io.gallero.sdk_wrapper.utils

import android.os.Handler
import android.os.Looper

internal object SBCommonUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Posts [block] to the main looper, also when called on the main thread.
     */
    fun runOnMainThread(block: () -> Unit) {
        mainHandler.post(block)
    }
}
