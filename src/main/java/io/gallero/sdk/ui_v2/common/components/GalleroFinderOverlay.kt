/*
 * Fills the area outside a rounded finder with the overlay colour over a camera view, and places
 * caller content above, inside and below that finder. A FinderCoreMath owned by the composition is
 * handed to the first camera view found under the hosting view. It is fed the configuration in
 * pixels and the measured size, and is recalculated whenever either changes. Each result arrives
 * through FinderRecalculationDelegate into a state holding the finder's insets, which the drawing
 * and the three content boxes read. On disposal the camera view's math is cleared.
 */
package io.gallero.sdk.ui_v2.common.components

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.core.graphics.Insets
import androidx.core.view.children
import io.gallero.sdk.ui.camera.FinderCoreMath
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

@Composable
fun GalleroFinderOverlay(
    modifier: Modifier = Modifier.fillMaxSize(), configuration: IFinderConfiguration,
) {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // remember keeps one math object across recompositions, so the delegate, the camera view and
    // every effect here share the same instance.
    val math = remember { FinderCoreMath() }
    val view = LocalView.current
    // The finder's paddings in this overlay, as the math last calculated them
    val finderCoordinates = remember { mutableStateOf<Insets?>(null) }
    // The constant key runs this once, when the overlay enters the composition.
    LaunchedEffect("finder_math_init") {
        math.onRecalculateDelegate = FinderRecalculationDelegate(finderCoordinates)
        // Hand the finder math to the camera view found below this view
        when (val cameraView = view.getCameraView()) {
            is GalleroCameraXView -> cameraView.setFinderCoreMath(math)
            is GalleroMockCameraView -> cameraView.finderCoreMath = math
        }
    }
    // The configuration reaches the math in pixels; one recalculation sees all of it.
    LaunchedEffect(configuration, density, layoutDirection) {
        with(density) {
            // A missing preferred size becomes -1. For example, a null preferredMaxWidth gives -1,
            // while 300.dp at density 2 gives 600.
            math.targetMaxWidth = configuration.preferredMaxWidth?.toPx()?.toInt() ?: -1
            math.targetMaxHeight = configuration.preferredMaxHeight?.toPx()?.toInt() ?: -1
            math.setRequiredAspectRatiosInternal(listOf(configuration.aspectRatio))
            // Left and right paddings are resolved for the current layout direction, so start and
            // end swap sides in right-to-left layouts. Each side is rounded to whole pixels.
            math.finderInsets = configuration.previewInsets.run {
                Insets.of(calculateLeftPadding(layoutDirection).roundToPx(), calculateTopPadding().roundToPx(), calculateRightPadding(layoutDirection).roundToPx(), calculateBottomPadding().roundToPx())
            }
            math.safeAreaInsets = configuration.safeAreaInsets.run {
                Insets.of(calculateLeftPadding(layoutDirection).roundToPx(), calculateTopPadding().roundToPx(), calculateRightPadding(layoutDirection).roundToPx(), calculateBottomPadding().roundToPx())
            }
        }
        math.recalculate()
    }
    DisposableEffect("finder_math_deinit") {
        // The camera view is looked up again at disposal, so the math is detached from whichever
        // camera view sits under the view at that moment.
        onDispose {
            view.getCameraView()?.apply {
                when (this) {
                    is GalleroCameraXView -> setFinderCoreMath(null)
                    is GalleroMockCameraView -> finderCoreMath = null
                }
            }
        }
    }
    BoxWithConstraints(modifier = modifier) {
        // The box's maximum constraints, in pixels, become the measured size, and each new set of
        // constraints triggers a fresh recalculation.
        LaunchedEffect(constraints) {
            math.measuredHeight = constraints.maxHeight
            math.measuredWidth = constraints.maxWidth
            math.recalculate()
        }
        // Reading the state here recomposes this scope when new insets arrive. It stays null until
        // the first result.
        val finder = finderCoordinates.value
        val finderModifier = Modifier.fillMaxSize().drawBehind {
            // Insets are distances from each edge, so right and bottom are subtracted from the
            // draw size. For example, insets (20, 100, 20, 300) on a 400x1000 size give a rect
            // from (20, 100) to (380, 700).
            val recalculatedParams = finder?.let { Rect(it.left.toFloat(), it.top.toFloat(), size.width - it.right, size.height - it.bottom) }
            // When the insets exceed the size, the rect is empty or inverted and nothing is drawn,
            // not even the overlay colour.
            if (recalculatedParams != null && recalculatedParams.width > 0f && recalculatedParams.height > 0f) {
                defaultFinder(this, configuration, recalculatedParams)
            }
        }
        Spacer(modifier = finderModifier)
        // The layers and contents above and below the finder, and the finder's own content in it
        if (finder != null) with(density) {
            // This box is as tall as the top inset and aligns its content to the bottom, against
            // the finder's upper edge.
            Box(Modifier.fillMaxWidth().height(finder.top.toDp()), contentAlignment = Alignment.BottomCenter) {
                configuration.topLayer?.invoke(this)
                configuration.topContent?.invoke()
            }
            // absolutePadding ignores layout direction, which matches the insets, since these are
            // already physical left and right values.
            Box(Modifier.absolutePadding(finder.left.toDp(), finder.top.toDp(), finder.right.toDp(), finder.bottom.toDp()).fillMaxSize()) {
                configuration.finderContent?.invoke()
            }
            // This mirrors the top box: it is as tall as the bottom inset and aligns its content
            // to the top, against the finder's lower edge.
            Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(finder.bottom.toDp()), contentAlignment = Alignment.TopCenter) {
                configuration.bottomLayer?.invoke(this)
                configuration.bottomContent?.invoke()
            }
        }
    }
}

// The overlay colour around the finder's rounded rect, and its stroke
private fun defaultFinder(scope: DrawScope, configuration: IFinderConfiguration, finder: Rect) = with(scope) {
    val cornerRadius = CornerRadius(configuration.cornerRadius.toPx())
    // ClipOp.Difference limits drawing to everything outside the rounded rect, so the overlay
    // colour surrounds the finder and leaves it uncovered. The stroke is then drawn unclipped on
    // the rect's outline.
    clipPath(Path().apply { addRoundRect(RoundRect(finder, cornerRadius)) }, ClipOp.Difference) {
        drawRect(configuration.overlayColor)
    }
    drawRoundRect(configuration.strokeColor, finder.topLeft, finder.size, cornerRadius, Stroke(configuration.strokeWidth.toPx()))
}

// Searches the children of this view, depth first, for the first camera view
private fun View.getCameraView(): View? {
    // A view that is not a group has no children and yields null.
    val group = this as? ViewGroup ?: return null
    // Each child is checked before its subtree is searched. As a result, a camera view nested in
    // an earlier child wins over one that is a direct child later in the order.
    for (view in group.children.toList()) {
        if (view is GalleroCameraXView) {
            return view
        }

        if (view is GalleroMockCameraView) {
            return view
        }

        if (view is ViewGroup) {
            val cameraView = view.getCameraView()
            if (cameraView != null) {
                return cameraView
            }
        }
    }
    return null
}
