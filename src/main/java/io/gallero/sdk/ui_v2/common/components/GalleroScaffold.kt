/*
 * Lays out a camera screen: content, a top bar, a floating action bar and a bottom sheet that can
 * be dragged between a collapsed and an expanded position. SwipeableV2State owns the sheet's
 * offset and anchor map. The scaffold's measure pass recomputes the anchors through updateAnchors,
 * drags feed dispatchRawDelta, and a finished drag hands its velocity on to settle the sheet.
 * BottomSheetState wraps that state with expand and collapse, and the remember functions keep both
 * state objects across recompositions.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.FabPosition
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import io.gallero.sdk.ui_v2.common.Constants
import kotlin.math.abs
import kotlin.math.roundToInt

/** Space between the floating action bar and what it sits above. */
val fabSpacing = 16.dp

/** Space below the floating action bar in portrait single scanning. */
val fabAdditionalSpacing = 8.dp

enum class BottomSheetValue { Collapsed, Expanded }

/**
 * The offset of a draggable sheet between its anchors (offset in pixels for each value), moved by
 * drags, settled to an anchor and animated to a value.
 */
@Stable
class SwipeableV2State<T : Any>(
    initialValue: T,
    internal val animationSpec: AnimationSpec<Float> = SpringSpec(),
) {
    /**
     * currentValue changes only when animateTo finishes or snapTo runs, never during a drag.
     */
    var currentValue: T by mutableStateOf(initialValue)
        private set
    /**
     * Stays null until updateAnchors finds an anchor for the current value. Until then the
     * scaffold places the sheet so that only the peek height shows.
     */
    var offset: Float? by mutableStateOf(null)
        internal set
    var lastVelocity: Float by mutableFloatStateOf(0f)
        internal set
    var animationTarget: T? by mutableStateOf(null)
        internal set

    /**
     * Throws IllegalStateException while offset is still null, for example before the first
     * measure pass.
     */
    fun requireOffset(): Float = checkNotNull(offset) { "The offset is read before the sheet is laid out" }
    internal var anchors: Map<T, Float> by mutableStateOf(emptyMap())

    /** New anchors; the offset goes to the current value's anchor unless an animation moves it. */
    internal fun updateAnchors(newAnchors: Map<T, Float>) {
        // Measure calls this on every pass, so equal anchors return early and leave a dragged
        // offset where it is.
        if (anchors == newAnchors) return
        anchors = newAnchors
        // While an animation runs the offset is left alone. If the current value has no anchor,
        // the old offset is kept.
        if (animationTarget == null) offset = newAnchors[currentValue] ?: offset
    }

    internal fun dispatchRawDelta(delta: Float) {
        // Drags before any anchors exist are dropped, since min and max would throw on an empty
        // collection.
        if (anchors.isEmpty()) return
        // A null offset counts as 0. Example: with anchors 200 and 800 and an offset of 780, a
        // delta of 50 gives 830, which is clamped to 800.
        offset = ((offset ?: 0f) + delta).coerceIn(anchors.values.min(), anchors.values.max())
    }

    /** Settles to the next anchor in the direction of the velocity, or else to the closest one. */
    suspend fun settle(velocity: Float) {
        val current = offset ?: return
        // Example with Expanded at 200 and Collapsed at 800 from offset 450: velocity 10 picks
        // 800, velocity -10 picks 200, and velocity 0 falls to the closest anchor, 200. If no
        // anchor lies in the direction of motion, the closest one is used as well.
        val target = when {
            velocity > 0f -> anchors.filterValues { it >= current }.minByOrNull { it.value }
            velocity < 0f -> anchors.filterValues { it <= current }.maxByOrNull { it.value }
            else -> null
        } ?: anchors.minByOrNull { abs(it.value - current) }
        // With no anchors at all, nothing animates.
        if (target != null) animateTo(target.key, velocity)
    }

    suspend fun animateTo(targetValue: T, velocity: Float = lastVelocity) {
        val target = anchors[targetValue]
        if (target != null) {
            // The finally clears animationTarget even when the animation is cancelled, so
            // updateAnchors may move the offset again.
            try {
                snapSwipeable(targetValue, target, velocity)
            } finally {
                animationTarget = null
            }
        }
        // Reached only when the animation ends normally. If targetValue has no anchor, the value
        // still changes while the offset stays put.
        currentValue = targetValue
    }

    suspend fun snapTo(targetValue: T) {
        // Moves the offset at once without animation. A value with no anchor changes only
        // currentValue.
        anchors[targetValue]?.let { offset = it }
        currentValue = targetValue
    }
}

@Stable
class BottomSheetState(initialValue: BottomSheetValue) {
    val swipeableState = SwipeableV2State(initialValue)

    val isExpanded: Boolean get() = swipeableState.currentValue == BottomSheetValue.Expanded
    val isCollapsed: Boolean get() = swipeableState.currentValue == BottomSheetValue.Collapsed

    fun requireOffset(): Float = swipeableState.requireOffset()

    suspend fun expand() = animateTo(BottomSheetValue.Expanded)

    suspend fun collapse() = animateTo(BottomSheetValue.Collapsed)

    suspend fun animateTo(targetValue: BottomSheetValue) = swipeableState.animateTo(targetValue)

    suspend fun snapTo(targetValue: BottomSheetValue) = swipeableState.snapTo(targetValue)
}

@Stable
class BottomSheetScaffoldState(
    val bottomSheetState: BottomSheetState,
    val snackbarHostState: SnackbarHostState,
)

/**
 * remember has no key, so a different initialValue passed later is ignored after the first
 * composition.
 */
@Composable
fun rememberBottomSheetState(initialValue: BottomSheetValue): BottomSheetState =
    remember { BottomSheetState(initialValue) }

/**
 * Keyed on bottomSheetState, so a new sheet state also brings a new SnackbarHostState.
 */
@Composable
fun rememberBottomSheetScaffoldState(bottomSheetState: BottomSheetState): BottomSheetScaffoldState =
    remember(bottomSheetState) { BottomSheetScaffoldState(bottomSheetState, SnackbarHostState()) }

/**
 * The content under the top bar, the action bar floating above the bottom paddings (or above the
 * collapsed sheet) and the sheet: sheetPeekHeight of it shows collapsed, a drag moves it between
 * collapsed and expanded. The content's bottom padding is the collapsed sheet less its corner.
 */
@Composable
fun GalleroScaffold(
    modifier: Modifier,
    scaffoldState: BottomSheetScaffoldState,
    topBar: @Composable () -> Unit,
    topBarTransparent: Boolean,
    floatingActionButton: @Composable () -> Unit,
    floatingActionButtonPosition: FabPosition,
    actionBarBottomPadding: Dp,
    sheetBottomPadding: Dp,
    fabBottomPadding: Dp,
    sheetShape: Shape,
    sheetBackgroundColor: Color,
    sheetPeekHeight: Dp,
    backgroundColor: Color,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    val swipeableState = scaffoldState.bottomSheetState.swipeableState
    // Without a transparent top bar the content is pushed below the action bar height. The bottom
    // padding is the peek height less the sheet's corner radius, floored at 0.
    val contentPadding = PaddingValues(
        top = if (topBarTransparent) 0.dp else Constants.Ui.actionBarHeight,
        bottom = max(sheetPeekHeight - Constants.Ui.bottomSheetCornerRadius, 0.dp),
    )
    Layout(
        modifier = modifier.background(backgroundColor),
        content = {
            Box { content(contentPadding) }
            Box { topBar() }
            Box { floatingActionButton() }
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(sheetShape)
                    .background(sheetBackgroundColor)
                    .draggable(
                        rememberDraggableState { swipeableState.dispatchRawDelta(it) },
                        Orientation.Vertical,
                        onDragStopped = { velocity -> settleValue(swipeableState, velocity)(this) },
                    ),
                content = sheetContent,
            )
        },
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        // Destructured in the order of the content blocks above, so those four blocks must not be
        // reordered. Each child is measured with zero minimums, so none is forced to full size.
        val (body, bar, fab, sheet) = measurables.map { it.measure(loose) }
        val size = IntSize(constraints.maxWidth, constraints.maxHeight)
        val peek = sheetPeekHeight.toPx()
        val anchorOf = bottomSheetOffsetMapper(size, peek)
        // Values for which the mapper returns null get no anchor, and the sheet cannot settle
        // there.
        swipeableState.updateAnchors(
            BottomSheetValue.entries.mapNotNull { value ->
                anchorOf(value, IntSize(sheet.width, sheet.height))?.let { value to it }
            }.toMap()
        )
        // The action bar's bottom edge sits above the larger of actionBarBottomPadding and the
        // peek, less fabBottomPadding. Example: height 2000, fabBottomPadding 48 px,
        // actionBarBottomPadding 100 px and peek 300 px give 2000 − 48 − 300 = 1652.
        val fabBottom = size.height - fabBottomPadding.toPx() - maxOf(actionBarBottomPadding.toPx(), peek)
        // Center puts the bar in the middle; any other position aligns it to the right edge.
        val fabX = if (floatingActionButtonPosition == FabPosition.Center) (size.width - fab.width) / 2 else size.width - fab.width
        layout(size.width, size.height) {
            body.place(0, 0)
            // The top bar is drawn over the body at the origin; the body's top padding keeps its
            // content clear unless the bar is transparent.
            bar.place(0, 0)
            fab.place(fabX, (fabBottom - fab.height).roundToInt())
            // Before an offset exists, the sheet sits peek pixels above the bottom, so its
            // collapsed part still shows.
            sheet.place(0, (swipeableState.offset ?: (size.height - peek)).roundToInt())
        }
    }
}
