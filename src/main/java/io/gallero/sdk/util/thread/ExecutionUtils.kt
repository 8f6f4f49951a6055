/*
 * Checks for the main thread and moves work onto it. ensureMainThread throws when called off the
 * main thread, and runOnUIThread runs a Runnable there, which showToast uses.
 */
package io.gallero.sdk.util.thread

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ExecutionUtils {

    private val MAIN_LOOPER_HANDLER = Handler(Looper.getMainLooper())

    @JvmStatic
    fun ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be called from the main thread")
        }
    }

    @JvmStatic
    fun showToast(context: Context, messageRes: Int) {
        runOnUIThread {
            Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        // On the main thread the runnable runs at once and synchronously; on any other thread it
        // is posted to the main Handler and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            MAIN_LOOPER_HANDLER.post(runnable)
        }
    }

}
