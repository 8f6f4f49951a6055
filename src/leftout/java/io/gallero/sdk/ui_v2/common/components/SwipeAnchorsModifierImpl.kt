package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.OnRemeasuredModifier
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * Layout modifier that passes the current [Density] to [densityUpdater] whenever the density or
 * the font scale of the measure scope changes.
 *
 * @param densityUpdater called with the new [Density] once a measurement sees a changed density or font scale.
 */
private class SwipeAnchorsModifierImpl(
    private val densityUpdater: SwipeStateFunction,
    private val onSizeChanged: ScaffoldSwipeHandler
) : InspectorValueInfo(NoInspectorInfo), LayoutModifier, OnRemeasuredModifier, Modifier.Element {

    override fun onRemeasured(size: IntSize) {
        onSizeChanged.invoke(size)
    }

    // Last seen density and font scale; -1 forces an update on the first measurement.
    private var lastWidth: Float = -1f
    private var lastHeight: Float = -1f

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // lastWidth tracks density and lastHeight tracks font scale. The exact float comparison
        // means the updater runs only on the first measure and on a real change, always before the
        // child is measured.
        if (density != lastWidth || fontScale != lastHeight) {
            densityUpdater.invoke(Density(density, fontScale))
            lastWidth = density
            lastHeight = fontScale
        }
        // Constraints pass through unchanged and the child is placed at the origin, so this
        // modifier never alters size or position.
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }

    override fun toString(): String =
        "SwipeAnchorsModifierImpl(updateDensity=$densityUpdater, onSizeChanged=$onSizeChanged)"
}
