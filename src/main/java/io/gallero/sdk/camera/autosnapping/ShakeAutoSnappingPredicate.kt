/*
 * Reports readiness only when more than 2000 ms have passed since the last significant move seen
 * by SignificantMoveCatcher. The sensor listener is registered on resume and removed on pause, and
 * every move also invokes moveCallback.
 */
package io.gallero.sdk.camera.autosnapping

import android.content.Context
import android.os.SystemClock

class ShakeAutoSnappingPredicate(
    context: Context,
) : IShakeAutoSnappingPredicate {

    override var moveCallback: (() -> Unit)? = null

    private val moveCatcher: SignificantMoveCatcher = SignificantMoveCatcher(context.applicationContext)
    private val moveListener = object : SignificantMoveListener {

        // Uses the lower of the two preset thresholds, so smaller moves count as significant.
        override var moveThreshold: Float = SignificantMoveListener.THRESHOLD_LOW

        override fun onSignificantMove() {
            lastMoveTime = SystemClock.elapsedRealtime()
            moveCallback?.invoke()
        }
    }
    /**
     * Starts at construction time, so checkState returns false for the first 2000 ms even without
     * any move.
     */
    private var lastMoveTime: Long = SystemClock.elapsedRealtime()
    override var isEnabled: Boolean = true

    override fun onResume() {
        moveCatcher.registerSignificantMoveListener(moveListener)
    }

    override fun onPause() {
        moveCatcher.unregisterSignificantMoveListener(moveListener)
    }

    /**
     * When disabled, the check always passes so it never blocks a snap.
     */
    override fun checkState(param: Unit): Boolean = if (isEnabled) {
        SystemClock.elapsedRealtime() - lastMoveTime > DELAY_AFTER_MOVE_MS
    } else {
        true
    }

    companion object {

        @Deprecated("")
        const val DELAY_AFTER_MOVE_MS = 2000
    }
}
