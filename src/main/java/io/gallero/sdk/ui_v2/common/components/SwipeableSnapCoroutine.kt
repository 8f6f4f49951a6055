/*
 * Animates a swipeable state's offset to a position, and SwipeableUpdater writes each frame's
 * value and velocity into the state.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.core.animate
import kotlin.jvm.internal.Ref

internal suspend fun <T : Any> SwipeableV2State<T>.snapSwipeable(
    target: T,
    animationTarget: Float,
    velocity: Float,
) {
    // The Float parameter animationTarget shadows this property and is the offset the animation
    // reaches.
    this.animationTarget = target

    val floatRef = Ref.FloatRef()

    // Starts from the current offset, or from 0 when no offset is set.
    floatRef.element = offset ?: 0f

    animate(
        initialValue = floatRef.element,
        targetValue = animationTarget,
        initialVelocity = velocity,
        animationSpec = animationSpec,
        block = SwipeableUpdater(this, floatRef),
    )

    // Reached only if animate completes; on cancellation, lastVelocity keeps the last frame's
    // value.
    lastVelocity = 0f
}
