/*
 * Lays out the camera action bar area of the barcode scanner screen: an optional hint above a
 * fixed-height box that holds the action bar. Flash state, flash button availability, zoom factor
 * and camera module come from the view model's flows as Compose state, so each new value
 * recomposes the bar. Button presses go back to the view model through a handler built from it.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.GalleroCameraActionBar

@Composable
internal fun CameraActionBarContent(
    configuration: BarcodeScannerScreenConfiguration,
    viewModel: BaseBarcodeViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The hint appears only when the view finder is not visible, with 16 dp of padding below
        // it to separate it from the bar.
        if (!configuration.viewFinder.visible) {
            Hint(
                Modifier
                    .wrapContentHeight()
                    .padding(bottom = 16.dp),
                configuration
            )
        }
        // The fixed height from the shared UI constants keeps the bar the same size whether or not
        // the hint is shown.
        Box(
            modifier = Modifier
                .height(Constants.Ui.actionBarHeight),
        ) {
            val actionBarConfiguration = configuration.actionBar
            val isFlashEnabled = viewModel.flashEnabled.collectAsState()
            val isFlashButtonEnabled = viewModel.flashButtonEnabled.collectAsState()
            val zoomFactor = viewModel.zoomFactorUi.collectAsState()
            val cameraModule = viewModel.cameraModule.collectAsState()
            // Keyed on viewModel, so the handler is kept across recompositions but rebuilt if a
            // different view model is passed.
            val barcodeActionHandler = remember(viewModel) { BarcodeActionHandler(viewModel) }

            // The State holders themselves are passed, so their values are read by the bar rather
            // than here.
            GalleroCameraActionBar(
                actionBarConfiguration,
                isFlashEnabled,
                cameraModule,
                isFlashButtonEnabled,
                zoomFactor,
                barcodeActionHandler
            )
        }
    }
}
