/*
 * Every method is synchronized, so threads can share one instance; time comes from the monotonic
 * elapsed clock.
 */
package io.gallero.sdk.barcode

import android.os.SystemClock

/**
 * After a successful frame, tells frames to be skipped for the interval.
 */
internal class SuccessFrameDebouncer(private var intervalMs: Long) {

    private var activatedAtMs: Long? = null

    @Synchronized
    fun shouldSkip(): Boolean {
        val activatedAt = activatedAtMs ?: return false
        // With a 500 ms interval, a frame 300 ms after activate is skipped and one at 600 ms is
        // not.
        return SystemClock.elapsedRealtime() - activatedAt < intervalMs
    }

    @Synchronized
    fun activate() {
        activatedAtMs = SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun setInterval(intervalMs: Long) {
        this.intervalMs = intervalMs
    }

    @Synchronized
    fun reset() {
        activatedAtMs = null
    }
}
