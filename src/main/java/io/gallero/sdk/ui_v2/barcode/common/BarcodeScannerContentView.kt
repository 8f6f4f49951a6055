package io.gallero.sdk.ui_v2.barcode.common

import android.Manifest
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.camera.handleCameraAction
import io.gallero.sdk.ui_v2.common.components.GalleroCameraActionBar
import kotlinx.coroutines.launch
import io.gallero.sdk.camera.CameraModule as SdkCameraModule
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
