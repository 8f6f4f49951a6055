/*
 * Defines an abstract base whose two untyped fields, primary and secondary, get a different role
 * from each constructor, and each method casts them back to what its matching constructor stored.
 * Built from a ReceiverHost owner, primary is a set of targets and the owner's secondary a map
 * from each target to this host. Built from an AppCompatDelegateImpl, secondary supplies the
 * context that registers the ReceiverAdapter held in primary. The no-argument form keeps a
 * two-slot IntArray for updatePair. A method called on a host made by another constructor fails
 * with ClassCastException, or NullPointerException for an empty slot.
 */
package app.receiver

import Y1.a_2
import a0.I_2
import android.content.Context
import android.content.IntentFilter
import android.hardware.camera2.CameraDevice
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegateImpl
import app.maps.bridge.ActionSink
import camera.SessionCallback
import menu.MenuItemWrapper
import receivers.ReceiverAdapter
import tasks.PostedTask

/**
 * Holds two untyped slots whose contents depend on the constructor used.
 */
abstract class ReceiverHost {
    var secondary: Any? = null
    var primary: Any? = null

    constructor(context: Context) {
        primary = context
    }

    /**
     * Adds target to this host's set and maps it to this host in the owner's map; unregister
     * undoes both.
     */
    fun register(target: Any?) {
        (primary as LinkedHashSet<Any?>).add(target)
        ((secondary as ReceiverHost).secondary as HashMap<Any?, Any?>).put(target, this)
    }

    fun unregisterReceiver() {
        // The nullable cast makes this a no-op while no receiver is held.
        val local = primary as ReceiverAdapter?
        if (local != null) {
            // Android throws IllegalArgumentException for a receiver that is not registered; it is
            // ignored so that primary is still cleared.
            try {
                (secondary as AppCompatDelegateImpl).mContext.unregisterReceiver(local)
            } catch (ignored: IllegalArgumentException) {
            }
            primary = null
        }
    }

    fun wrapMenuItem(item: MenuItem?): MenuItem? {
        var result = item
        // Only a_2 items are wrapped; any other item, null included, comes back unchanged.
        if (item is a_2) {
            if (secondary == null) {
                secondary = I_2<Any?, Any?>(0)
            }
            // Each a_2 item gets one MenuItemWrapper, kept in secondary under that item and reused
            // on later calls.
            result = (secondary as I_2<Any?, Any?>).get(item) as MenuItem?
            if (result == null) {
                result = MenuItemWrapper(primary as Context, item)
                (secondary as I_2<Any?, Any?>).put(item, result)
            }
        }
        return result
    }

    fun updatePair(first: Int, second: Int): IntArray? {
        // (3, 7) writes [3, 7] and returns the array; (4, 4) or (-1, 2) return null and leave it
        // unchanged. The same array is returned every time, so the next accepted call overwrites
        // it.
        if (first >= 0 && second >= 0 && first != second) {
            val values = secondary as IntArray
            values[0] = first
            values[1] = second
            return values
        }
        return null
    }

    fun getText(): String {
        // Throws the lateinit-style exception when primary holds no string.
        val text = primary as String?
        if (text == null) {
            throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
        }
        return text
    }

    fun unregister(target: Any?): Boolean {
        // Returns true only when target was in the set; only then is it dropped from the owner's
        // map and onRemoved called on the owner.
        val owner = secondary as ReceiverHost
        if ((primary as LinkedHashSet<Any?>).remove(target)) {
            (owner.secondary as HashMap<Any?, Any?>).remove(target)
            owner.onRemoved(target)
            return true
        }
        return false
    }

    fun registerReceiver() {
        // Unregistering first means a repeated call replaces the earlier receiver instead of
        // adding another.
        unregisterReceiver()
        val filter = createIntentFilter()
        // An empty filter leaves no receiver registered.
        if (filter.countActions() == 0) {
            return
        }
        if (primary == null) {
            primary = ReceiverAdapter(6, this)
        }
        (secondary as AppCompatDelegateImpl).mContext.registerReceiver(primary as ReceiverAdapter, filter)
    }

    constructor(device: CameraDevice, callback: SessionCallback) {
        primary = device
        secondary = callback
    }

    constructor(sink: ActionSink) {
        HashMap<Any?, Any?>()
        secondary = HashMap<Any?, Any?>()
        primary = sink
        // Posts a PostedTask holding this host to the main looper, so it runs later on the main
        // thread.
        Handler(Looper.getMainLooper()).post(PostedTask(12, this))
    }

    constructor() {
        // Two-slot array that updatePair overwrites and returns.
        secondary = IntArray(2)
    }

    constructor(owner: ReceiverHost) {
        secondary = owner
        primary = LinkedHashSet<Any?>()
    }

    constructor(delegate: AppCompatDelegateImpl) {
        secondary = delegate
    }

    abstract fun createIntentFilter(): IntentFilter

    abstract fun following(offset: Int): IntArray?

    abstract fun getMode(): Int

    abstract fun reset()

    abstract fun preceding(offset: Int): IntArray?

    abstract fun onRemoved(target: Any?)

    abstract fun onUpdate()
}
