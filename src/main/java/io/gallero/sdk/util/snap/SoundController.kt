package io.gallero.sdk.util.snap

import io.gallero.common.Result

/**
 * Plays the success beep (and vibration) of a scan.
 */
interface SoundController {
    fun setUp()

    fun setBleepResId(resId: Int)

    fun setBleepEnabled(enabled: Boolean)

    fun setVibrationEnabled(enabled: Boolean)

    /**
     * Plays the beep and vibrates as enabled; returns once the beep has played.
     */
    suspend fun play(onCompletion: (Result<Unit>) -> Unit = {})

    /** Plays the success beep (PlayBeepCoroutine). */
    suspend fun playBleepSound() = play()

    fun release()
}
