/*
 * Passes every argument unchanged, by name, to BarcodeScannerContentLayout, so the scanner content
 * receives the scaffold's padding together with the screen configuration, view model, use case,
 * sheet state and close flow. It adds no layout or state of its own; the bottom hint size state is
 * shared by reference, and the content layout writes it.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Scaffold content of the barcode scanner.
 *
 * Hands the scaffold's padding values on to [BarcodeScannerContentLayout],
 * which lays out the camera and the interactive buttons.
 */
@Composable
internal fun BarcodeScannerScaffold(
    paddingValues: PaddingValues,
    bottomHintSize: MutableState<Dp>,
    screenConfiguration: BarcodeScannerScreenConfiguration,
    topOffset: Dp,
    bottomOffset: Dp,
    viewModel: BaseBarcodeViewModel,
    frameTimeout: Color,
    allowMultiple: Boolean,
    resultHandler: BarcodeScannerFrameHandler.ResultHandler?,
    useCase: BarcodeUseCase,
    sheetController: CoroutineScope,
    bottomSheetState: BottomSheetState,
    cameraActive: Boolean,
    closeAction: MutableSharedFlow<Any?>,
    density: Density
) {
        // Nothing here is defaulted or derived, so a parameter added to the content layout must
        // also be added to this signature and this call.
        BarcodeScannerContentLayout(
            paddingValues = paddingValues,
            bottomHintSize = bottomHintSize,
            screenConfiguration = screenConfiguration,
            topOffset = topOffset,
            bottomOffset = bottomOffset,
            viewModel = viewModel,
            frameTimeout = frameTimeout,
            allowMultiple = allowMultiple,
            resultHandler = resultHandler,
            useCase = useCase,
            sheetController = sheetController,
            bottomSheetState = bottomSheetState,
            cameraActive = cameraActive,
            closeAction = closeAction,
            density = density,
        )
}
