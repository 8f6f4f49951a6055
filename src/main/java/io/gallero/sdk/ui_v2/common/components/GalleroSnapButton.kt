/*
 * Draws a camera-style snap button as a Canvas ring, made of an arc around an optional filled
 * inner circle, inside a Box that handles touches and scales up while pressed. One infinite
 * transition drives two values. The first turns the arc's start angle. The second makes the arc
 * grow and shrink. drawSnapProgressArc reads both values at draw time and picks the sweep by mode:
 * isSnapping animates it, autoSnap fixes it, and otherwise it is a full ring. The inner fill is
 * drawn only when autoSnap is false.
 */
package io.gallero.sdk.ui_v2.common.components

import android.view.MotionEvent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.theme.alphaDimIf
import kotlin.math.min

/**
 * Custom snap button supporting progress/animation for auto-snap and autocapture modes.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun GalleroSnapButton(
    modifier: Modifier,
    enabled: Boolean,
    autoSnap: Boolean,
    isSnapping: Boolean = false,  // autocapture/progress-mode ON
    color: Color = MaterialTheme.colors.onPrimary.alphaDimIf(!enabled),
    contentColor: Color = MaterialTheme.colors.onPrimary.alphaDimIf(!enabled),
    autoSnapDelayMs: Int = 3_000,
    snapDelayMs: Int = 1_000,
    strokeWidth: Dp = 2.dp,
    gap: Dp = 4.dp,
    animationDuration: Float = 300f,
    rotation: Float = 45f,
    pressedScale: Float = 1.09f,
    unpressedScale: Float = 1.0f,
    label: String? = null,
    onClick: () -> Unit
) {
    // The transition runs in every mode, but its values only change the picture when
    // drawSnapProgressArc uses them for the start angle or the isSnapping sweep.
    val infiniteTransition = rememberInfiniteTransition()
    // Turns of the arc's start angle
    val rotationProgress = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(autoSnapDelayMs, easing = LinearEasing)),
        label = ""
    )
    // 0..1 grows the arc, 1..2 shrinks it again
    val sweepProgress = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(snapDelayMs, easing = FastOutSlowInEasing)),
        label = ""
    )
    // Set and cleared only by the raw touch events below; it picks the scale target.
    val pressed = remember { mutableStateOf(false) }
    // Eases between unpressedScale and pressedScale with the default spec instead of jumping.
    val animatedScale by animateFloatAsState(
        targetValue = if (pressed.value) pressedScale else unpressedScale,
        label = ""
    )
    Box(
        modifier = modifier
            .semantics(mergeDescendants = true) {
                // testTagsAsResourceId exposes this tag as a resource id to UI automation; with no
                // label the content description is an empty string.
                testTag = "SNAP_BUTTON"
                contentDescription = label ?: ""
                role = Role.Button
                testTagsAsResourceId = true
            }
            .clickable(enabled = enabled) { onClick() }
            .scale(animatedScale)
            .pointerInteropFilter {
                if (enabled) {
                    if (it.action == MotionEvent.ACTION_DOWN) {
                        pressed.value = true
                    } else if (it.action == MotionEvent.ACTION_UP) {
                        // Release fires onClick before the scale is reset, so a tap both clicks
                        // and springs back.
                        onClick()
                        pressed.value = false
                    } else if (it.action == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture only restores the scale and never clicks.
                        pressed.value = false
                    }
                }
                true
            }
    ) {
        // Dp sizes are turned into pixels here because the drawing helper works in raw pixels.
        val density = LocalDensity.current
        val strokeWidthPx = with(density) { strokeWidth.toPx() }
        val gapPx = with(density) { gap.toPx() }
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The State objects are passed unread, so their values are read during drawing.
            // animationDuration is used as the fixed sweep angle in degrees for autoSnap mode.
            drawSnapProgressArc(
                strokeWidth = strokeWidthPx,
                gap = gapPx,
                trackColor = color,
                progress = rotationProgress,
                color = contentColor,
                isSnapping = isSnapping,
                sweepProgress = sweepProgress,
                autoSnap = autoSnap,
                rotation = rotation,
                autoSnapSweepAngle = animationDuration,
                drawScope = this
            )
        }
    }
}

/**
 * Draws the stroked arc centred in the canvas and, unless autoSnap, a filled circle inside it
 * separated by the gap.
 */
private fun drawSnapProgressArc(
    strokeWidth: Float,
    gap: Float,
    trackColor: Color,
    progress: State<Float>,
    color: Color,
    isSnapping: Boolean,
    sweepProgress: State<Float>,
    autoSnap: Boolean,
    rotation: Float,
    autoSnapSweepAngle: Float,
    drawScope: DrawScope
) {
    // Example: a 120 px square with a 4 px stroke and 8 px gap gives innerRadius 60 - 12 = 48 and
    // arcDiameter (60 - 4) * 2 = 112. The stroke is centred on radius 56, at offset (4, 4).
    val minSide = min(drawScope.size.width, drawScope.size.height)
    val innerRadius = min(drawScope.size.width, drawScope.size.height) / 2f - (strokeWidth + gap)
    val arcDiameter = (minSide / 2f - strokeWidth) * 2f
    val arcSize = Size(arcDiameter, arcDiameter)
    // Start angle is turns times 360 plus rotation, e.g. progress 0.25 with rotation 45 gives 135
    // degrees.
    drawScope.drawArc(
        color = color,
        startAngle = progress.value * 360f + rotation,
        sweepAngle = when {
            // Up to 1 the sweep grows from 0 to 360. Past 1 it equals (p - 2) * 360, e.g. p = 1.5
            // gives -180, a negative sweep shrinking back to 0 at p = 2. isSnapping wins over
            // autoSnap here.
            isSnapping -> if (sweepProgress.value <= 1f) sweepProgress.value * 360f else -(1 - sweepProgress.value) * 360f - 360f
            // A fixed partial arc, 300 degrees by default, turned only by the start angle.
            autoSnap -> autoSnapSweepAngle
            else -> 360f
        },
        useCenter = false,
        topLeft = Offset(
            (drawScope.size.width - arcSize.width) / 2f,
            (drawScope.size.height - arcSize.height) / 2f
        ),
        size = arcSize,
        style = Stroke(width = strokeWidth)
    )
    // The fill depends on autoSnap alone, so autoSnap mode shows just the arc even when isSnapping
    // is also set.
    if (!autoSnap) {
        drawScope.drawCircle(
            color = trackColor,
            radius = innerRadius,
            style = Fill
        )
    }
}

/**
 * Manual mode preview: a full blue ring around a filled red circle.
 */
@Composable
@Preview
fun SnapButtonPreview() {
    GalleroSnapButton(
        modifier = Modifier.size(60.dp),
        enabled = true,
        autoSnap = false,
        isSnapping = false,
        color = Color.Red,
        contentColor = Color.Blue,
        onClick = {}
    )
}

/**
 * Shows isSnapping together with autoSnap: an animated arc and no inner fill.
 */
@Composable
@Preview
fun SnapButtonAutoSnapPreview() {
    GalleroSnapButton(
        modifier = Modifier.size(60.dp),
        enabled = true,
        autoSnap = true,
        isSnapping = true,
        color = Color.Red,
        contentColor = Color.Blue,
        onClick = {}
    )
}
