/*
 * Holds back a snap for a set time after the first check, turning repeated checks into a
 * countdown. The interval is derived from a sensitivity, and the state listener hears when a
 * countdown starts or is reset.
 */
package io.gallero.sdk.camera.autosnapping

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong

class CaptureIntervalAutoSnappingPredicate() : IAutoSnappingPredicate<Unit>, ResettablePredicate {

    private val intervalMs = AtomicLong(0L)
    private var startTimeMs = 0L
    private var armed = false
    var stateListener: IAutoSnappingController.AutoSnappingStateListener =
        IAutoSnappingController.AutoSnappingStateListener.NULL

    init {
        setSensitivity(DEFAULT_SENSITIVITY)
    }

    /**
     * The first call arms the timer and returns false. Later calls return true once more than
     * intervalMs has passed, and then disarm, so the next call starts a new countdown.
     */
    override fun checkState(param: Unit): Boolean = if (!armed) {
        armed = true
        startTimeMs = SystemClock.elapsedRealtime()
        stateListener.onAutoSnappingIn(intervalMs.get())
        false
    } else {
        if (SystemClock.elapsedRealtime() - startTimeMs > intervalMs.get()) {
            armed = false
            true
        } else {
            false
        }
    }

    override fun reset() {
        armed = false
        stateListener.onAutoSnappingCanceled()
    }

    fun setSensitivity(sensitivity: Float) {
        val clamped = sensitivity.coerceIn(0f, 1f)
        // Higher sensitivity means a shorter wait: 0.5 gives 1500 ms, 1 gives 0, and any value at
        // or below 0 gives 3000.
        intervalMs.set(((1f - clamped) * MAX_INTERVAL_MS).toLong())
    }

    companion object {

        const val DEFAULT_SENSITIVITY = .66f
        private const val MAX_INTERVAL_MS = 3000L

    }
}
