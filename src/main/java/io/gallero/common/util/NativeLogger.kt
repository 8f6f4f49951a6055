package io.gallero.common.util

import io.gallero.sdk.util.log.Logger

/**
 * The logger that the native code's messages go to.
 */
object NativeLogger {
    @Volatile
    private var logger: Logger? = null

    @JvmStatic
    fun setNativeLogger(logger: Logger) {
        this.logger = logger
    }
}
