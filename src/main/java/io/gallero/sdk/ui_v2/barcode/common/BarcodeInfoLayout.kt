/*
 * Places a barcode's info view relative to the bounds of the barcode's outline path, acting as a
 * Compose layout measure block. The child is measured with the incoming constraints and centred
 * horizontally on the path. Its vertical position depends on the configured info position and on
 * whether a counter badge is shown. LayoutPlacement type 0 places it at that plain offset.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition

internal class BarcodeInfoLayout(
    private val density: Path,
    private val itemInfoPosition: BarcodeItemInfoPosition,
    private val isCounterVisible: Boolean
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(layoutScope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        val bounds = density.getBounds()
        // Example: a path centred at x = 200 with a 100 px wide child gives x = 150.
        val x = bounds.center.x - placeable.width / 2
        val y = when (itemInfoPosition) {
            BarcodeItemInfoPosition.STACKED -> {
                if (isCounterVisible) {
                    // When a badge is shown, the info starts 8 dp below the path centre. Otherwise
                    // it is centred vertically.
                    bounds.center.y + layoutScope.run { 8.dp.toPx() }
                } else {
                    bounds.center.y - placeable.height / 2
                }
            }

            BarcodeItemInfoPosition.BELOW,
            BarcodeItemInfoPosition.DISABLED -> bounds.center.y + bounds.height / 2 + layoutScope.run { 10.dp.toPx() }

            // The child's bottom edge sits 10 dp above the top of the path.
            BarcodeItemInfoPosition.ABOVE -> bounds.center.y - bounds.height / 2 - placeable.height - layoutScope.run { 10.dp.toPx() }
        }
        return layoutScope.layout(
            placeable.width,
            placeable.height,
            emptyMap(),
            LayoutPlacement(placeable, x, y, 0)
        )
    }
}
