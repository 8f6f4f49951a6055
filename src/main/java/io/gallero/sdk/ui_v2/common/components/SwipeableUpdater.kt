package io.gallero.sdk.ui_v2.common.components

import kotlin.jvm.internal.Ref

/**
 * Applies each animated value to [SwipeableV2State.offset], records it in [floatRef] and stores the
 * velocity as [SwipeableV2State.lastVelocity].
 */
internal class SwipeableUpdater(
    private val swipeableState: SwipeableV2State<*>,
    private val floatRef: Ref.FloatRef,
) : (Float, Float) -> Unit {
    /**
     * Runs on every animation frame, so floatRef always ends up holding the last offset that was
     * applied.
     */
    override fun invoke(value: Float, velocity: Float) {
        swipeableState.offset = value
        floatRef.element = value
        swipeableState.lastVelocity = velocity
    }
}
