package io.gallero.sdk.util.snap

import io.gallero.common.Result

/**
 * A sound controller that plays nothing.
 */
class StubSoundController : SoundController {
    override fun setUp() = Unit

    override fun setBleepResId(resId: Int) = Unit

    override fun setBleepEnabled(enabled: Boolean) = Unit

    override fun setVibrationEnabled(enabled: Boolean) = Unit

    override suspend fun play(onCompletion: (Result<Unit>) -> Unit) = onCompletion(Result.Success.UNIT)

    override fun release() = Unit
}
