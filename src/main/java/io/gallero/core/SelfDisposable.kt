package io.gallero.core

import io.gallero.common.Result
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Holds a native handle that is released after it has been idle for a while and initialised again
 * on the next use.
 */
abstract class SelfDisposable {

    private var disposed = false
    private var disposingTask: ScheduledFuture<*>? = null

    abstract fun init(): Result<Unit>

    protected abstract fun disposeNative()

    /**
     * Runs [block] on a live handle (re-initialising it if it was disposed), then restarts the timer.
     */
    protected fun <T> runDisposing(block: () -> Result<T>): Result<T> = synchronized(this) {
        cancelDisposingTimer()
        if (disposed) {
            val result = init()
            if (result is Result.Failure) {
                return result
            }
            disposed = false
        }
        try {
            block()
        } finally {
            startDisposingTimer()
        }
    }

    protected fun runDisposingNoFail(block: () -> Unit) {
        runDisposing { block(); Result.Success.UNIT }
    }

    fun startDisposingTimer() = synchronized(this) {
        cancelDisposingTimer()
        disposingTask = timer.schedule({
            synchronized(this) {
                if (!disposed) {
                    disposeNative()
                    disposed = true
                }
            }
        }, DISPOSING_DELAY_MS, TimeUnit.MILLISECONDS)
    }

    private fun cancelDisposingTimer() {
        disposingTask?.cancel(false)
        disposingTask = null
    }

    private companion object {
        const val DISPOSING_DELAY_MS = 10_000L

        val timer = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "SelfDisposable").apply { isDaemon = true }
        }
    }
}
