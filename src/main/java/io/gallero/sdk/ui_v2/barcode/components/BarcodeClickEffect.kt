/*
 * Reports the cell's uuid to onUuidClick while the dismiss state is animating, then resets that
 * state to Default.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.core.tween
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun BarcodeClickEffect(
    eventBus: DismissState,
    onUuidClick: (uuid: String) -> Unit,
    data: BarcodeFormattedData
) {
    // onUuidClick runs, and eventBus.animateTo is called, only when eventBus.isAnimationRunning is true.
    if (eventBus.isAnimationRunning) {
        onUuidClick(data.uuid)
        // A one-millisecond tween returns the state almost at once instead of with a visible slide
        // back.
        eventBus.animateTo(DismissValue.Default, tween(1))
    }
}
