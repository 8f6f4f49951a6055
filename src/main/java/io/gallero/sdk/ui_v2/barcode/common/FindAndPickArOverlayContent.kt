package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayCounterBadge
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.FindAndPickArOverlayStateBadge
import io.gallero.sdk.ui_v2.barcode.configuration.ArOverlayFindAndPickConfiguration
import kotlinx.coroutines.launch

/**
 * Draws the AR badge for one tracked barcode in find-and-pick mode; a tap on it emits the AR click through ArClickedEmitter.
 */
internal class FindAndPickArOverlayContent(
    private val configuration: ArOverlayFindAndPickConfiguration,
    private val viewModel: FindAndPickUseCaseViewModel
) {
    /**
     * Each click action is remembered per viewModel and item pair, so it is rebuilt only when
     * either one changes.
     */
    @Composable
    operator fun invoke(densityProvider: Path, item: BarcodeItem, data: BarcodeFormattedData, isApproved: Boolean) {
        val badgeStyle = configuration.badge
        // The order of branches matters. Loading wins over any count, and count 0 is tested before
        // the >= check. So count 0 with expectedCount 0 shows rejected, not completed.
        when {
            data.isLoading -> {
                // If barcode is found but detailed results are still loading.
                FindAndPickArOverlayStateBadge(
                    badgeStyle.partiallyScanned,
                    densityProvider,
                    painterResource(R.drawable.ic_touch_app),
                    remember(viewModel, item) { { viewModel.viewModelScope.launch { ArClickedEmitter(viewModel, item)() } } },
                )
            }

            data.count == 0 -> {
                // If barcode is scanned but was not relevant
                FindAndPickArOverlayStateBadge(
                    badgeStyle.rejected,
                    densityProvider,
                    painterResource(R.drawable.baseline_close_24),
                    remember(viewModel, item) { { viewModel.viewModelScope.launch { ArClickedEmitter(viewModel, item)() } } },
                )
            }

            // Overscans still count as done: 3 of 2 shows completed. A count of 1 of 2 falls
            // through to the counter badge.
            data.count >= data.expectedCount -> {
                // If barcode is scanned and quantity is fulfilled.
                FindAndPickArOverlayStateBadge(
                    badgeStyle.completed,
                    densityProvider,
                    painterResource(R.drawable.baseline_check_24),
                    remember(viewModel, item) { { viewModel.viewModelScope.launch { ArClickedEmitter(viewModel, item)() } } },
                )
            }

            else -> {
                // If found in results, but quantity not fulfilled yet.
                FindAndPickArOverlayCounterBadge(
                    badgeStyle.partiallyScanned,
                    densityProvider,
                    data.count,
                    data.expectedCount,
                    remember(viewModel, item) { { viewModel.viewModelScope.launch { ArClickedEmitter(viewModel, item)() } } }
                )
            }
        }
    }
}
