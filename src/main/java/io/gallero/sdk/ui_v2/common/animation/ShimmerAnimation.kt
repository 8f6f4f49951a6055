/*
 * Builds a pulsing shimmer brush from one color and passes it to the content lambda for drawing.
 * An infinite transition moves a float from 0 to 1000 over one second and reverses each cycle.
 * That value becomes the gradient's diagonal end point, so the fade sweeps out and back.
 */
package io.gallero.sdk.ui_v2.common.animation

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun ShimmerAnimation(
    color: Color,
    content: @Composable (Brush) -> Unit
) {
    val infiniteShimmerAnimation = rememberInfiniteTransition()
    // Reverse mode means the end point glides from (0,0) to (1000,1000) and back, with no jump at
    // the cycle boundary.
    val shimmerAnimation by infiniteShimmerAnimation.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
    )
    // Alphas are scaled relative to the given color's own alpha
    val shimmerColors = listOf(
        color.copy(alpha = color.alpha * 0.9f),
        color.copy(alpha = color.alpha * 0.2f),
        color.copy(alpha = color.alpha * 0.9f)
    )
    // At value 0 the start and end points coincide, so the gradient briefly has no length.
    content(
        Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(0f, 0f),
            end = Offset(shimmerAnimation, shimmerAnimation)
        )
    )
}
