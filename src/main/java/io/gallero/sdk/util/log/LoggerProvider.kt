package io.gallero.sdk.util.log

/**
 * Holds the logger the SDK writes to; the initializer sets it.
 */
object LoggerProvider {

    @Volatile
    private var current: Logger = StubLogger()

    val logger: Logger
        @JvmName("logger") get() = current

    @JvmStatic
    fun getLogger(): Logger = current

    @JvmStatic
    fun setLogger(logger: Logger) {
        current = logger
    }
}
