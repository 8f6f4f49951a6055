package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

/**
 * Notifies the selected barcode UUID via onSelect if the presenter surface is active,
 * then moves the surface to [DismissValue.Default].
 */
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun notifySelection(
    presenterSurface: DismissState,
    onSelect: (String) -> Unit,
    barcode: BarcodeFormattedData
) {
    // notify if surface is active
    if (presenterSurface.isAnimationRunning) {
        // An inactive surface gets no callback and no state change.
        onSelect(barcode.uuid)
        val intent: TweenSpec<Float> = tween(1)
        // The surface moves to Default only after onSelect has run.
        presenterSurface.animateTo(DismissValue.Default, intent)
    }
}
