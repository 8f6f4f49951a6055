/*
 * A placement block handed to MeasureScope.layout that places one measured child at a float
 * offset. Depending on placementType, it places the child itself or delegates to one of the badge
 * placement functions.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.ui.layout.Placeable
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.placeCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.placeOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.placeStateBadge

internal class LayoutPlacement(private val placeable: Placeable, private val offsetX: Float, private val offsetY: Float, private val placementType: Int) : (Placeable.PlacementScope) -> Unit {
    // placementType selects the placement; 0 and any unknown type place the item at the plain offset
    override operator fun invoke(placementScope: Placeable.PlacementScope) {
        when (placementType) {
            // toInt truncates each offset toward zero, so 150.7 becomes 150. placeRelative mirrors
            // the x position in right-to-left layouts.
            0 -> with(placementScope) {
                placeable.placeRelative(
                    offsetX.toInt(),
                    offsetY.toInt()
                )
            }
            // Types 1 to 3 hand the raw float offsets and the scope to the badge helpers, which
            // decide the final position.
            1 -> placeStateBadge(placeable, offsetX, offsetY, placementScope)
            2 -> placeCounterBadge(placeable, offsetX, offsetY, placementScope)
            3 -> placeOverlayCounterBadge(placeable, offsetX, offsetY, placementScope)
            else -> with(placementScope) {
                placeable.placeRelative(
                    offsetX.toInt(),
                    offsetY.toInt()
                )
            }
        }
    }
}
