/*
 * Builds the barcode scanner screen. Nothing camera-related is composed until camera permission is
 * granted; until then a permission view is shown. Once granted, a bottom-sheet scaffold holds the
 * top bar, the camera action buttons, the use-case sheet and the scanning area, followed by the
 * use-case dialogs. All sizes come from the enclosing BoxWithConstraintsScope, with the action bar
 * height taken off when the top bar is solid. Scan results go from a frame handler callback into a
 * small shared flow that the scanning content receives.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.components.BottomSheetValue
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroScaffold
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetScaffoldState
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * @suppress
 */
@OptIn(ExperimentalPermissionsApi::class)
internal class BarcodeScannerScaffoldContent<TUseCaseViewModel : BaseBarcodeViewModel>(
    private val visible: Boolean,
    private val viewModel: TUseCaseViewModel,
    private val onResult: (Result<*>) -> Unit,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val cameraPermissionGranted: Boolean,
    private val modifier: Modifier
) {

    /**
     * Must be called inside a BoxWithConstraintsScope, because every height and padding below is
     * derived from its maxWidth and maxHeight.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Remembered without keys, so the use case read on first composition is kept for this call
        // site even if configuration later changes.
        val useCase = remember { configuration.useCase }
        // Only the three scanning modes are handled, so any other use case type throws on first
        // composition.
        val arVisible = remember {
            when (useCase) {
                is MultipleScanningMode -> useCase.arOverlay.visible
                is SingleScanningMode -> useCase.arOverlay.visible
                is FindAndPickScanningMode -> useCase.arOverlay.visible
                else -> throw NoWhenBranchMatchedException()
            }
        }
        val density = LocalDensity.current
        val coroutineScope = rememberCoroutineScope()

        val sheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)

        // Back is only intercepted while visible. An expanded sheet is collapsed first, and only a
        // collapsed sheet lets the view model handle back with the result callback.
        BackHandler(visible) {
            if (sheetState.isExpanded) {
                coroutineScope.launch { sheetState.collapse() }
            } else {
                viewModel.onBackPressed(onResult)
            }
        }

        val backgroundColor = configuration.backgroundColor.colorOrPalette()
        // Either a transparent color or any non-SOLID mode counts as transparent. This flag
        // decides whether the action bar height is subtracted and is also passed to the scaffold.
        val topBarTransparent = configuration.topBar.backgroundColor.isTransparent() ||
            configuration.topBar.mode != TopBarMode.SOLID

        val maxHeight = scope.maxHeight
        // A solid top bar takes the action bar height away from the content
        val availableHeight = if (!topBarTransparent) maxHeight - Constants.Ui.actionBarHeight else maxHeight
        val maxWidth = scope.maxWidth
        val finderBottomSafeArea =
            calculateFinderBottomSafeArea(
                maxWidth,
                availableHeight,
                useCase,
                configuration.viewFinder.visible
            )
        // Remembered state starting at 0.dp. It is handed as a MutableState to the scanning
        // content rather than as a plain value.
        val contentPadding = remember { mutableStateOf(0.dp) }

        // Used as the sheet's peek height, and added to the finder safe area to form the sheet
        // bottom padding.
        val pickContentMaxHeight =
            calculateSheetPickHeight(maxWidth, availableHeight, configuration)

        // When the caller already reports the permission as granted, no permission state is
        // created and this branch is skipped.
        val permissionGranted = if (!cameraPermissionGranted) {
            val permissionState = rememberPermissionState(Manifest.permission.CAMERA)
            val onPermissionStatusChanged: CoroutineScope.() -> Unit = {
                viewModel.onCameraPermissionChanged(permissionState.status.isGranted)
            }
            // Keyed on the grant flag, so the view model is told once on first composition and
            // again each time the grant changes.
            LaunchedEffect(permissionState.status.isGranted) {
                onPermissionStatusChanged()
            }
            // Ask for the permission right away unless a rationale has to be shown first
            if (permissionState.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
                // Requests only when denied without a rationale and not in a preview. SideEffect
                // runs the request after composition is applied rather than during it.
                SideEffect { permissionState.launchPermissionRequest() }
            }
            permissionState.status.isGranted
        } else {
            true
        }

        if (permissionGranted) {
            // Keyed on the expanded flag, so the view model hears the initial collapsed state and
            // every later expand or collapse.
            LaunchedEffect(sheetState.isExpanded) {
                viewModel.onSheetExpandedChanged(sheetState.isExpanded)
            }
            val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)
            // Scan results are buffered; new ones are dropped while the buffer is full
            val resultFlow = remember {
                // No replay and two extra buffer slots. tryEmit never suspends, so a third
                // undelivered result is discarded, and results emitted with no active collector
                // are lost.
                MutableSharedFlow<Any?>(extraBufferCapacity = 2, onBufferOverflow = BufferOverflow.DROP_LATEST)
            }
            val resultHandler = remember {
                // Each result is emitted as a Pair of result and frame typed as Any?, so whoever
                // collects the flow must cast it.
                BarcodeScannerFrameHandler.ResultHandler { result, frame -> resultFlow.tryEmit(result to frame) }
            }
            // Resolves the theme's large top-end corner against the full constraint size in
            // pixels, then converts it back to dp. A size-relative corner therefore scales with
            // the whole box.
            val shapeCornerRadius = with(LocalDensity.current) {
                MaterialTheme.shapes.large.topEnd
                    .toPx(Size(maxWidth.toPx(), maxHeight.toPx()), LocalDensity.current)
                    .toDp()
            }
            // For example, a 120.dp peek height plus a 40.dp finder safe area gives 160.dp of
            // sheet bottom padding.
            val sheetBottomPadding = pickContentMaxHeight + finderBottomSafeArea
            val actionBarBottomPadding = getActionBarBottomPadding(maxWidth, availableHeight, useCase)
            val fabBottomPadding = calculateFabScreenBottomPadding(maxWidth, availableHeight, useCase)
            // Multiple and find-and-pick modes use their own sheet color; single mode and any
            // other use case fall back to the palette surface color.
            val containerColor = when (useCase) {
                is MultipleScanningMode -> useCase.sheetContent.sheetColor.colorOrPalette()
                is FindAndPickScanningMode -> useCase.sheetContent.sheetColor.colorOrPalette()
                else -> configuration.palette.sbColorSurface.colorOrPalette()
            }
            // Only the top corners are rounded, so the sheet sits flush against the bottom edge.
            val sheetShape = RoundedCornerShape(
                topStart = Constants.Ui.bottomSheetCornerRadius,
                topEnd = Constants.Ui.bottomSheetCornerRadius,
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            )
            GalleroScaffold(
                modifier = Modifier.fillMaxSize().background(backgroundColor),
                scaffoldState = scaffoldState,
                topBar = { BarcodeScannerTopBar(configuration, onResult) },
                topBarTransparent = topBarTransparent,
                floatingActionButton = { CameraActionBarContent(configuration, viewModel) },
                floatingActionButtonPosition = FabPosition.End,
                actionBarBottomPadding = actionBarBottomPadding,
                sheetBottomPadding = sheetBottomPadding,
                fabBottomPadding = fabBottomPadding,
                sheetShape = sheetShape,
                sheetBackgroundColor = containerColor,
                sheetPeekHeight = pickContentMaxHeight,
                backgroundColor = backgroundColor,
                sheetContent = {
                    BarcodeScannerSheetContent(viewModel, useCase, coroutineScope, sheetState)
                },
                content = {
                    BarcodeScannerScaffold(
                        it,
                        contentPadding,
                        configuration,
                        finderBottomSafeArea,
                        shapeCornerRadius,
                        viewModel,
                        backgroundColor,
                        cameraPermissionGranted,
                        resultHandler,
                        useCase,
                        coroutineScope,
                        sheetState,
                        arVisible,
                        resultFlow,
                        density
                    )
                }
            )
            // Dialogs are chosen by the view model's runtime type and composed after the scaffold;
            // other view model types get no dialogs.
            when (viewModel) {
                is SingleScanningUseCaseViewModel -> SingleUseCaseDialogs(viewModel, configuration)

                is MultipleScanningUseCaseViewModel -> MultipleUseCaseDialogs(viewModel, configuration)

                is FindAndPickUseCaseViewModel -> FindAndPickUseCaseDialogs(viewModel, configuration)

                else -> {}
            }
        } else {
            // Shown while permission is missing. Its action reports Result.Success.UNIT through
            // onResult, and the lambda is rebuilt only when onResult changes.
            GalleroCameraPermissionView(
                modifier,
                configuration.cameraPermission,
                0.dp,
                remember(onResult) {
                    { onResult(Result.Success.UNIT) }
                }
            )
        }
    }
}
