/*
 * Three helpers place a measured badge inside a placement scope at float offsets, converted with
 * toInt, which truncates toward zero, so 12.9 places at 12 and -0.5 at 0.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.layout.Placeable

/** LayoutPlacement's badge placements: at the offsets, truncated, as the badges' own layouts place them. */
internal fun placeStateBadge(placeable: Placeable, offsetX: Float, offsetY: Float, placementScope: Placeable.PlacementScope) =
    with(placementScope) { placeable.place(offsetX.toInt(), offsetY.toInt()) }

internal fun placeCounterBadge(placeable: Placeable, offsetX: Float, offsetY: Float, placementScope: Placeable.PlacementScope) =
    with(placementScope) { placeable.place(offsetX.toInt(), offsetY.toInt()) }

internal fun placeOverlayCounterBadge(placeable: Placeable, offsetX: Float, offsetY: Float, placementScope: Placeable.PlacementScope) =
    with(placementScope) { placeable.place(offsetX.toInt(), offsetY.toInt()) }
