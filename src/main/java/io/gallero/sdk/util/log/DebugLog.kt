/*
 * Forwards log calls to android.util.Log, turning null messages into empty strings.
 */
package io.gallero.sdk.util.log

import android.content.Context
import android.util.Log

/**
 * Logger that writes to android.util.Log.
 */
class DebugLog(context: Context) : Logger {

    override fun d(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    override fun i(tag: String, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    override fun w(tag: String, message: String?) {
        Log.w(tag, message.orEmpty())
    }

    override fun e(tag: String, message: String?) {
        Log.e(tag, message.orEmpty())
    }

    override fun logException(e: Throwable) {
        Log.e(TAG, e.message, e)
    }

    override fun logMethod() {
        // Index 0 is logMethod itself, so index 1 is its caller. The tag is the class name after
        // the last dot, so "a.b.Scanner" gives "Scanner".
        val caller = Throwable().stackTrace.getOrNull(1) ?: return
        Log.d(caller.className.substringAfterLast('.'), caller.methodName)
    }

    private companion object {
        const val TAG = "GalleroSDK"
    }
}
