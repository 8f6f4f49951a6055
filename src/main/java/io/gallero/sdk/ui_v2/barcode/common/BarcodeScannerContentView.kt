package io.gallero.sdk.ui_v2.barcode.common

import android.Manifest
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.gallero.sdk.ui_v2.common.BadgedButton
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.camera.handleCameraAction
import io.gallero.sdk.ui_v2.common.components.GalleroCameraActionBar
import kotlinx.coroutines.launch
import io.gallero.sdk.camera.CameraModule as SdkCameraModule
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.common.Result
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.components.FindAndPickBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.BottomSheetToggleButton
import io.gallero.sdk.ui_v2.barcode.components.MultipleBarcodesBottomSheet
import io.gallero.sdk.ui_v2.common.components.GalleroModalBottomSheetDialog
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroCameraHint
import io.gallero.sdk.ui_v2.common.components.GalleroCommonTopBar
import io.gallero.sdk.ui_v2.common.components.GalleroFinderOverlay
import io.gallero.sdk.ui_v2.common.components.GalleroModalDialog
import io.gallero.sdk.ui_v2.common.components.toFinder

/**
 * The scanner screen's content: the camera permission screen until the camera may be used, then
 * the camera feeding the model's frame handler with the finder the configuration gives, under the top bar, the user guidance and the action
 * bar (flash, zoom, camera switch), with the barcode sheet of single scanning. Back and the top bar's cancel button go back through the model.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun BarcodeScannerContent(
    modifier: Modifier,
    model: BaseBarcodeViewModel,
    showDetails: Boolean,
    onCameraError: (Result.Failure) -> Unit,
    config: BarcodeScannerScreenConfiguration,
) {
    val permissionState = rememberPermissionState(Manifest.permission.CAMERA)
    LaunchedEffect(permissionState.status.isGranted) {
        model.onCameraPermissionChanged(permissionState.status.isGranted)
    }
    if (!permissionState.status.isGranted) {
        GalleroCameraPermissionView(modifier, config.cameraPermission, 0.dp) { model.goBack() }
        return
    }
    BackHandler { model.goBack() }
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    var cameraView by remember { mutableStateOf<IGalleroCameraView?>(null) }
    val flashEnabled = model.flashEnabled.collectAsState()
    val zoom = model.zoomState.collectAsState()
    val cameraModule = model.cameraModule.collectAsState()
    // The camera follows the flash, zoom and camera the action bar sets on the model.
    LaunchedEffect(cameraView, flashEnabled.value) { cameraView?.useFlash(flashEnabled.value) }
    LaunchedEffect(cameraView, zoom.value) { cameraView?.setPhysicalZoom(zoom.value.zoomFactor) }
    LaunchedEffect(cameraView, cameraModule.value) {
        cameraView?.setCameraModule(if (cameraModule.value == CameraModule.FRONT) SdkCameraModule.FRONT else SdkCameraModule.BACK)
    }
    Box(modifier) {
        AndroidView(
            factory = { context ->
                val view = when (GalleroCameraViewConfigurationProvider.cameraViewType) {
                    is CameraViewType.Mock -> GalleroMockCameraView(context)
                    else -> GalleroCameraXView(context)
                }
                (view as IGalleroCameraView).lifecycleOwner = lifecycleOwner
                model.frameHandler?.let { view.addFrameHandler(it) }
                cameraView = view
                view.apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        config.viewFinder.toFinder()?.let { GalleroFinderOverlay(configuration = it) }
        (config.useCase as? SingleScanningMode)?.arOverlay?.takeIf { it.visible }?.let { BarcodeArOverlay(model, it) }
        (config.useCase as? MultipleScanningMode)?.arOverlay?.takeIf { it.visible }?.let { BarcodeArOverlay(model, it) }
        (config.useCase as? FindAndPickScanningMode)?.arOverlay?.takeIf { it.visible }?.let { FindAndPickArOverlay(model as FindAndPickUseCaseViewModel, it) }
        GalleroCommonTopBar(config = config.topBar, goBack = { model.goBack() })
        GalleroCameraHint(
            modifier = Modifier.align(Alignment.BottomCenter).padding(horizontal = 32.dp, vertical = 96.dp),
            visible = config.userGuidance.visible,
            background = config.userGuidance.background,
            text = config.userGuidance.title,
        )
        Box(Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp)) {
            GalleroCameraActionBar(
                config = config.actionBar,
                flashEnabled = flashEnabled,
                cameraModule = cameraModule,
                flashButtonEnabled = model.flashButtonEnabled.collectAsState(),
                zoomState = model.zoomFactorUi.collectAsState(),
                onAction = { action -> coroutineScope.launch { model.handleCameraAction(action) } },
            )
        }
        if (showDetails && model is SingleScanningUseCaseViewModel) {
            SingleScanningSheet(model, config.useCase as SingleScanningMode)
        }
        if (model is MultipleScanningUseCaseViewModel) {
            MultipleScanningSheet(model, config)
        }
        if (model is FindAndPickUseCaseViewModel) {
            FindAndPickSheet(model, config)
        }
    }
}

/**
 * The sheet of multiple scanning, opened and closed by the list button (its badge the count): the
 * scanned barcodes with their counts, the count editor and the mapping error dialog.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
private fun BoxScope.MultipleScanningSheet(model: MultipleScanningUseCaseViewModel, config: BarcodeScannerScreenConfiguration) {
    val mode = config.useCase as MultipleScanningMode
    val count = model.getCount().collectAsState()
    ListButtonSheet(mode.sheet.listButton, mode.sheetContent.sheetColor, count, model::onSheetExpandedChanged) { close ->
        MultipleBarcodesBottomSheet(
            config = mode,
            items = model.getBarcodes().collectAsState().value,
            count = count.value,
            showCounter = model.isLoading().collectAsState().value,
            submitEnabled = model.getSubmitEnabled().collectAsState().value,
            onStartScanning = close,
            onClearClick = model::onClearClick,
            onSubmitClick = model::onSubmitClick,
            onItemDelete = model::onItemDelete,
            onCounterPlus = model::onCounterPlus,
            onCounterMinus = model::onCounterMinus,
            onCounterManual = model::onCounterManual,
        )
    }
    val editData by model.getCountEditDialog().collectAsState()
    GalleroModalDialog(
        visible = editData != null,
        sheetColor = mode.manualCountEditDialog.sheetColor.colorOrPalette(),
        scrimColor = mode.manualCountEditDialog.modalOverlayColor.colorOrPalette(),
        onDismissClick = model::onCancelBarcodeCounter,
    ) {
        val dialogContent = remember(model) { MultipleScanningDialogContent(config, model) }
        AnimatedContent(editData, label = "countEdit") { data -> dialogContent(this, data) }
    }
    GalleroModalDialog(
        visible = model.getShowErrorDialog().collectAsState().value,
        sheetColor = mode.barcodeInfoMapping.sheetColor.colorOrPalette(),
        scrimColor = mode.barcodeInfoMapping.modalOverlayColor.colorOrPalette(),
        onDismissClick = {},
    ) {
        BarcodeInfoDialogError(
            config = mode.barcodeInfoMapping,
            discardClick = { model.onCancelErrorDialogClick() },
            retryClick = { model.onRetryErrorDialogClicked() },
        )
    }
}

/** The sheet of single scanning: loading, mapping error with retry, or the barcode with submit. */
@Composable
private fun SingleScanningSheet(model: SingleScanningUseCaseViewModel, mode: SingleScanningMode) {
    val uiStep by model.uiSteps.collectAsState()
    val showDialog by model.showConfirmationDialog.collectAsState()
    val mapping = uiStep is SingleScanningStep.LoadingData || uiStep is SingleScanningStep.MappingFailure
    GalleroModalDialog(
        modifier = Modifier.padding(16.dp, 0.dp).padding(bottom = 56.dp),
        visible = showDialog,
        sheetColor = (if (mapping) mode.barcodeInfoMapping.sheetColor else mode.sheetColor).colorOrPalette(),
        scrimColor = (if (mapping) mode.barcodeInfoMapping.modalOverlayColor else mode.modalOverlayColor).colorOrPalette(),
        onDismissClick = {},
    ) {
        when (val step = uiStep) {
            is SingleScanningStep.LoadingData -> BarcodeInfoDialogLoading(config = mode.barcodeInfoMapping, useCase = mode)
            is SingleScanningStep.MappingFailure -> BarcodeInfoDialogError(
                config = mode.barcodeInfoMapping,
                discardClick = { model.onCancelErrorDialogClick() },
                retryClick = { model.onRetryErrorDialogClicked() },
            )
            is SingleScanningStep.PresentingResult -> BarcodeInfoDialog(
                useCase = mode,
                data = step.data,
                closeClick = { model.onDiscardResultClick() },
                submitClick = { model.onSubmitResultClick() },
            )
            else -> Unit
        }
    }
}

/**
 * The sheet of find and pick, opened and closed by the list button: the expected barcodes with
 * their counts and status colours, and the count editor, confirmation and partial-scan alerts.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
private fun BoxScope.FindAndPickSheet(model: FindAndPickUseCaseViewModel, config: BarcodeScannerScreenConfiguration) {
    val mode = config.useCase as FindAndPickScanningMode
    val count = model.count.collectAsState()
    val submitEnabled = model.submitButtonEnabled.collectAsState()
    ListButtonSheet(mode.sheet.listButton, mode.sheetContent.sheetColor, count, model::onSheetExpandedChanged) { close ->
        FindAndPickBottomSheet(
            config = mode,
            items = model.barcodes.collectAsState(),
            count = count,
            // a partial scan may be submitted (after its alert) where the use case allows it
            submitButtonEnabled = remember { derivedStateOf { submitEnabled.value || (mode.allowPartialScan && count.value > 0) } },
            requestedCount = model.requestedCount.collectAsState(),
            onResetClick = model::onResetClick,
            onSubmitClick = model::onSubmitClick,
            onStartScanning = close,
            onItemReset = model::onItemReset,
            onCounterPlus = model::onCounterPlus,
            onCounterMinus = model::onCounterMinus,
            onCounterManual = model::onCounterManual,
        )
    }
    val dialog by model.dialog.collectAsState()
    GalleroModalDialog(
        visible = dialog != FindAndPickUseCaseViewModel.None,
        sheetColor = mode.manualCountEditDialog.sheetColor.colorOrPalette(),
        scrimColor = mode.manualCountEditDialog.modalOverlayColor.colorOrPalette(),
        onDismissClick = model::onConfirmationDiscarded,
    ) {
        val dialogContent = remember(model) { FindAndPickDialogContent(config, model, mode) }
        AnimatedContent(dialog, label = "findAndPickDialog") { data -> dialogContent(this, data) }
    }
}

/** The list button (its badge the count) and the modal sheet that it opens and closes. */
@Composable
private fun BoxScope.ListButtonSheet(
    listButton: BadgedButton,
    sheetColor: GalleroColor,
    count: State<Int>,
    onSheetExpandedChanged: (Boolean) -> Unit,
    content: @Composable (close: () -> Unit) -> Unit,
) {
    var sheetOpen by remember { mutableStateOf(false) }
    LaunchedEffect(sheetOpen) { onSheetExpandedChanged(sheetOpen) }
    BottomSheetToggleButton(
        modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 72.dp).testTag("LIST_BUTTON"),
        config = listButton,
        counter = count,
        onClick = { sheetOpen = !sheetOpen },
    )
    GalleroModalBottomSheetDialog(
        visible = sheetOpen,
        containerColor = sheetColor.colorOrPalette(),
        onDismiss = { sheetOpen = false },
    ) {
        content { sheetOpen = false }
    }
}
