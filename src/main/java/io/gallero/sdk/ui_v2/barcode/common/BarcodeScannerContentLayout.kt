/*
 * Lays out the barcode scanner screen inside a BoxWithConstraints. It measures the minimum bottom
 * hint size and builds the camera finder from the scaffold padding and the two offsets. It then
 * shows the camera with its overlay. For Multiple or Find & Pick use cases in button sheet mode,
 * it adds a counter button that toggles the bottom sheet. The hint size state is written here and
 * read by both the finder's bottom inset and the user guidance drawn under the finder. The view
 * model sets up its frame handler only once the camera view exists.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui_v2.barcode.components.BottomSheetToggleButton
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import io.gallero.sdk.ui_v2.common.components.NavBarSpacer
import io.gallero.sdk.ui_v2.common.components.toFinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Inner content layout of the barcode scanner.
 *
 * Stores the minimal bottom hint size, shows the camera with its finder and, when the
 * sheet is in button mode, the bottom sheet toggle button:
 * - FindAndPick mode: toggle button with badge
 * - Multiple mode: toggle button followed by the navigation bar spacer
 * - Single mode: No buttons
 *
 * Responsibility: Render camera and use case-specific button layouts
 */
@Composable
internal fun BarcodeScannerContentLayout(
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
    BoxWithConstraints(modifier = Modifier) {
        // Computed inside the constraints scope and stored in the shared state before the finder
        // configuration reads it, so the finder inset and the guidance text see the same value on
        // each recomposition.
        bottomHintSize.value = calculateBottomHintMinSize()
        val layoutDirection = LocalLayoutDirection.current
        // The camera takes only the scaffold's end and bottom padding; the top padding is applied
        // to the finder instead of the camera.
        val cameraModifier = Modifier
            .fillMaxSize()
            .padding(
                end = paddingValues.calculateEndPadding(layoutDirection),
                bottom = paddingValues.calculateBottomPadding()
            )
        // Finder padding uses the scaffold top padding on top and the sum of both offsets at the
        // bottom, e.g. topOffset 16.dp plus bottomOffset 24.dp gives 40.dp; the measured hint size
        // is passed separately as the bottom inset.
        val finderConfiguration = screenConfiguration.viewFinder.toFinder(
            bottomInset = bottomHintSize.value,
            padding = PaddingValues(
                top = paddingValues.calculateTopPadding(),
                bottom = topOffset + bottomOffset
            ),
            bottomContent = {
                BarcodeScannerUserGuidance(screenConfiguration, bottomHintSize)
            }
        )
        // The view model is passed as a lambda; when the camera view is created, it sets up the
        // frame handler with the multiple-results flag, the camera activity flag and the optional
        // result handler.
        GalleroComposeCamera(
            cameraModifier,
            { viewModel },
            frameTimeout,
            finderConfiguration,
            {
                // The overlay gets the same camera activity flag, view model, close flow and
                // density as the rest of the screen.
                BarcodeScannerCameraOverlay(cameraActive, viewModel, closeAction, screenConfiguration, density)
            },
            onCameraViewCreated = { camera ->
                viewModel.setupFrameHandler(camera, allowMultiple, cameraActive, resultHandler)
            }
        )

        if (useCase is MultipleScanningMode) {
            // A view model of another type ends the whole box content through the labelled return,
            // so no button is drawn and the Find & Pick check below is skipped.
            val sheetMultiple = viewModel as? MultipleScanningUseCaseViewModel ?: return@BoxWithConstraints
            // Only button sheet mode shows a toggle; any other sheet mode draws nothing more here.
            if (useCase.sheet.mode == SheetMode.BUTTON) {
                Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                    // The badge counter is getCount() collected as Compose state. A click launches
                    // the toggler in sheetController because changing the sheet suspends; it
                    // expands a collapsed sheet and collapses it otherwise.
                    BottomSheetToggleButton(
                        modifier = Modifier.semantics { },
                        config = useCase.sheet.listButton,
                        counter = sheetMultiple.getCount().collectAsState(),
                        onClick = {
                            sheetController.launch { BottomSheetToggler(bottomSheetState)() }
                        }
                    )
                    // Stacked below the button in the Column; the Find & Pick button below has no
                    // such spacer.
                    NavBarSpacer()
                }
            }
        }
        if (useCase is FindAndPickScanningMode) {
            // Same early exit as above if the view model is not the Find & Pick one.
            val pickVM = viewModel as? FindAndPickUseCaseViewModel ?: return@BoxWithConstraints
            if (useCase.sheet.mode == SheetMode.BUTTON) {
                // Aligned directly at bottom centre without a Column; its counter is the view
                // model's count flow collected as state.
                BottomSheetToggleButton(
                    modifier = Modifier.align(Alignment.BottomCenter).semantics { },
                    config = useCase.sheet.listButton,
                    counter = pickVM.count.collectAsState(),
                    onClick = {
                        sheetController.launch { BottomSheetToggler(bottomSheetState)() }
                    }
                )
            }
        }
    }
}
