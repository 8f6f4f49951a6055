package io.gallero.sdk.ui.camera

/**
 * Told when an auto focus run has completed.
 */
fun interface AutoFocusCompletedListener {
    fun onAutoFocusCompleted()
}
