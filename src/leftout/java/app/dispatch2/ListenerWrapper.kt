/*
 * Turns one value callback into one of three behaviours, fixed by mode at construction: mode 0
 * forwards the value to another listener, mode 1 hands a font load result to a holder, and any
 * other mode passes the result to every callback queued under a string key. The no-argument
 * constructor sets mode 0 and leaves no target, so target must be assigned before accept runs.
 */
package app.dispatch2

import app.fonts.request.FontLoadQueue
import app.fonts.request.FontLoadResult
import app.shared.TaggedHolder
import app.util.ValueListener

/** Listener whose behaviour on [accept] is selected by [mode]. */
class ListenerWrapper : ValueListener {

    /**
     * Its expected type follows mode: a ValueListener for 0, a TaggedHolder for 1, and the queue
     * key String otherwise.
     */
    var target: Any? = null

    val mode: Int

    constructor() {
        mode = 0
    }

    constructor(mode: Int, target: Any?) {
        this.mode = mode
        this.target = target
    }

    override fun accept(value: Any?) {
        when (mode) {
            0 -> {
                if (target as ValueListener? == null) throw NullPointerException("Listener is not set.")
                (target as ValueListener).accept(value)
            }
            1 -> {
                val result = value as FontLoadResult?
                var resolved: FontLoadResult? = result
                if (result == null) {
                    // A null result becomes FontLoadResult(-3), so the holder never receives null.
                    resolved = FontLoadResult(-3)
                }
                (target as TaggedHolder).onTypefaceRetrieved(resolved!!)
            }
            else -> {
                val result = value as FontLoadResult?
                var callbacks: ArrayList<*>? = null
                val lock = FontLoadQueue.lock
                // The list is read and removed in one locked step, so two wrappers for the same
                // key cannot both take the same list.
                synchronized(lock) {
                    val pending = FontLoadQueue.pendingCallbacks
                    callbacks = pending.get(target as String) as ArrayList<*>?
                    if (callbacks == null) {
                        return
                    }
                    pending.remove(target as String)
                }
                // The callbacks run after the lock is released.
                var i = 0
                while (i < callbacks!!.size) {
                    (callbacks?.get(i) as ValueListener).accept(result)
                    i++
                }
            }
        }
    }
}
