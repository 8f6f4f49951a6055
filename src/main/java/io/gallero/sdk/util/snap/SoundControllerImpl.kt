package io.gallero.sdk.util.snap

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

import io.gallero.common.Result
import io.gallero.sdk.base.R

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Plays the beep from a raw resource with MediaPlayer and vibrates briefly.
 */
class SoundControllerImpl(private val context: Context) : SoundController {

    private var bleepResId = R.raw.bleep
    private var bleepEnabled = true
    private var vibrationEnabled = false
    private var player: MediaPlayer? = null

    override fun setUp() {
        player?.release()
        player = MediaPlayer.create(context, bleepResId)
    }

    override fun setBleepResId(resId: Int) {
        bleepResId = resId
        if (player != null) setUp()
    }

    override fun setBleepEnabled(enabled: Boolean) {
        bleepEnabled = enabled
    }

    override fun setVibrationEnabled(enabled: Boolean) {
        vibrationEnabled = enabled
    }

    override suspend fun play(onCompletion: (Result<Unit>) -> Unit) {
        if (vibrationEnabled) vibrate()
        val mediaPlayer = player
        if (!bleepEnabled || mediaPlayer == null) {
            onCompletion(Result.Success.UNIT)
            return
        }
        suspendCancellableCoroutine { continuation ->
            mediaPlayer.setOnCompletionListener { continuation.resume(Unit) }
            continuation.invokeOnCancellation { mediaPlayer.pause() }
            mediaPlayer.seekTo(0)
            mediaPlayer.start()
        }
        onCompletion(Result.Success.UNIT)
    }

    override fun release() {
        player?.release()
        player = null
    }

    @Suppress("DEPRECATION")
    private fun vibrate() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(VIBRATION_MS)
        }
    }

    companion object {
        private const val VIBRATION_MS = 100L
    }
}
