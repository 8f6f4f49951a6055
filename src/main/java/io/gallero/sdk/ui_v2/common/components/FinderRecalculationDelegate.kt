/*
 * Passes each inset that the finder math calculates into a Compose state, so composables that read
 * the state recompose with the new finder position.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.MutableState
import androidx.core.graphics.Insets
import io.gallero.sdk.camera.FinderMathRecalculateDelegate

internal class FinderRecalculationDelegate(
    private val finderCoordinates: MutableState<Insets?>
) : FinderMathRecalculateDelegate {
    override fun onRecalculate(calculatedInset: Insets) {
        finderCoordinates.value = calculatedInset
    }
}
