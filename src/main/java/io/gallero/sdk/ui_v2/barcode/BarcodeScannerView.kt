package io.gallero.sdk.ui_v2.barcode

import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.common.Result
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.ui_v2.barcode.common.BarcodeScannerViewInternal
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.coroutines.DispatchersProvider
import io.gallero.sdk.util.snap.SoundControllerImpl

/**
 * The barcode scanner screen for a configuration. It hands the scanned result to onResult, a
 * cancellation or failure to onCancel, and its force-close handle to onAction.
 */
@Composable
fun BarcodeScannerView(
    modifier: Modifier = Modifier,
    configuration: BarcodeScannerScreenConfiguration,
    onResult: (BarcodeScannerUiResult) -> Unit,
    onCancel: (Result.Failure) -> Unit,
    onAction: (IForceCloseCallback) -> Unit = {},
) {
    val context = LocalContext.current
    val model: BaseBarcodeViewModel = viewModel {
        val scannerWrapper = GalleroBarcodeScannerSDK(context).createBarcodeScanner(configuration.scannerConfiguration)
        val flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // The use case picks the view model, as the view-model map of BarcodeModule does by class.
        when (configuration.useCase) {
            is MultipleScanningMode -> MultipleScanningUseCaseViewModel(
                configuration, BarcodeNativeConfiguration(), scannerWrapper, DispatchersProvider().background, flashAvailable, SoundControllerImpl(context = context),
            )
            is FindAndPickScanningMode -> FindAndPickUseCaseViewModel(
                configuration, BarcodeNativeConfiguration(), scannerWrapper, DispatchersProvider().background, flashAvailable, SoundControllerImpl(context = context),
            )
            else -> SingleScanningUseCaseViewModel(
                configuration = configuration,
                nativeConfiguration = BarcodeNativeConfiguration(),
                scannerWrapper = scannerWrapper,
                dispatcher = DispatchersProvider().background,
                flashAvailable = flashAvailable,
                beeper = SoundControllerImpl(context = context),
            )
        }
    }
    BarcodeScannerView(modifier, model, onResult, onCancel, onAction)
}

/** The screen for a view model made by the caller. */
@Composable
internal fun BarcodeScannerView(
    modifier: Modifier,
    model: BaseBarcodeViewModel,
    onResult: (BarcodeScannerUiResult) -> Unit,
    onCancel: (Result.Failure) -> Unit,
    onAction: (IForceCloseCallback) -> Unit,
) {
    LaunchedEffect(model) {
        onAction(model)
    }
    LaunchedEffect(model) {
        model.resultFlow.collect { if (it is BarcodeScannerUiResult) onResult(it) }
    }
    LaunchedEffect(model) {
        model.closeAction.collect { onCancel(it as? Result.Failure ?: Result.OperationCanceledError()) }
    }
    BarcodeScannerViewInternal(modifier = modifier, model = model, onCameraError = onCancel)
}
