/*
 * Draws the overlay for one tracked barcode: an optional counter badge and, unless the info
 * position is DISABLED, a clickable info view. BarcodeInfoLayout positions the info view around
 * the barcode's path. Both the badge and the info view forward taps to the view model's
 * onArBarcodeItemClick with the barcode item. The info view shows a placeholder while the
 * formatted data is loading or has failed, and the full barcode view otherwise. The contains flag
 * marks either one as selected.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.layout
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeView
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewPlaceholder
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayGeneralConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode

internal class BarcodeOverlayItem(
    private val generalConfiguration: ArOverlayGeneralConfiguration,
    private val useCase: BarcodeUseCase,
    private val itemInfoPosition: BarcodeItemInfoPosition,
    private val viewModel: BaseBarcodeViewModel
) {

    @Composable
    fun Render(
        subviewRect: Path,
        barcodeItem: BarcodeItem,
        formattedData: BarcodeFormattedData,
        contains: Boolean
    ) {

        val counterBadgeConfiguration = generalConfiguration.counterBadge

        // The badge shows only when all of these hold: the count is positive, the use case is a
        // multiple-scanning one in COUNTING mode, and the badge is configured visible. For
        // example, a count of 0 hides it even in counting mode. The same flag makes
        // BarcodeInfoLayout move the info below the path centre.
        val isCounterVisible = formattedData.count > 0 && useCase is MultipleScanningMode && useCase.mode == MultipleBarcodesScanningMode.COUNTING && counterBadgeConfiguration.visible
        if (isCounterVisible) {
            // The click lambda is remembered per view model, so recompositions keep passing the
            // same instance to the badge.
            ArOverlayCounterBadge(
                badge = counterBadgeConfiguration,
                path = subviewRect,
                overlayPosition = itemInfoPosition,
                onBarcodeItemClicked = remember(viewModel) { { item: BarcodeItem -> viewModel.onArBarcodeItemClick(item) } },
                barcodeItem = barcodeItem,
                data = formattedData,
                counterBadge = counterBadgeConfiguration
            )
        }
        // DISABLED removes the info view entirely, so from here BarcodeInfoLayout never receives
        // DISABLED.
        if (itemInfoPosition != BarcodeItemInfoPosition.DISABLED) {
            Box(
                modifier = Modifier
                    .layout(remember(subviewRect, itemInfoPosition, isCounterVisible) {
                        // A new layout object is created only when the path, the position or the
                        // badge flag changes.
                        BarcodeInfoLayout(subviewRect, itemInfoPosition, isCounterVisible)
                    })
                    .clickable(onClick = remember(viewModel, barcodeItem) { { viewModel.onArBarcodeItemClick(barcodeItem) } })
            ) {
                // An error state shows the same placeholder as the loading state.
                if (formattedData.isLoading || formattedData.isError) {
                    ArTrackingBarcodeViewPlaceholder(
                        config = generalConfiguration.barcodeItemConfiguration,
                        selected = contains
                    )
                } else {
                    ArTrackingBarcodeView(
                        config = generalConfiguration.barcodeItemConfiguration,
                        barcodeFormattedData = formattedData,
                        selected = contains
                    )
                }
            }
        }
    }
}
