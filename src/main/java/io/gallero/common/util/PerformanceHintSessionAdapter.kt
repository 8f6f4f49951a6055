package io.gallero.common.util

import android.os.PerformanceHintManager

/**
 * Holds the system's PerformanceHintManager for the native worker threads' hint sessions.
 */
object PerformanceHintSessionAdapter {
    @Volatile
    private var hintManager: PerformanceHintManager? = null

    @JvmStatic
    fun setPerformanceHintManager(manager: PerformanceHintManager?) {
        hintManager = manager
    }
}
