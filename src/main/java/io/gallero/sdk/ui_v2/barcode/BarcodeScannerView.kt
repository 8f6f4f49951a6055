/*
 * Hosts the barcode scanner as a composable: the public BarcodeScannerView builds a Dagger-backed
 * view model injector for the configuration, provides it through LocalViewModelInjector, picks the
 * view model class from the configuration's use case, and hands off to the internal overload. That
 * overload wires the model's result and close flows to the callbacks, passes the model out as the
 * force-close handle, and draws BarcodeScannerViewInternal.
 */
package io.gallero.sdk.ui_v2.barcode

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import io.gallero.common.Result
import io.gallero.sdk.barcode_scanner.di.SdkComponentProvider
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
import io.gallero.sdk.ui_v2.barcode.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui_v2.barcode.di.components.DaggerBarcodeSDKUIComponent
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule
import io.gallero.sdk.ui_v2.common.viewmodel.DaggerViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector
import io.gallero.sdk.ui_v2.common.viewmodel.galleroViewModel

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
    // Keyed on configuration, so a new configuration builds a new component graph while
    // recompositions with the same one reuse it.
    val injector = remember(configuration) { barcodeViewModelInjector(context, configuration) }
    CompositionLocalProvider(LocalViewModelInjector provides injector) {
        // Use cases that are neither MultipleScanningMode nor FindAndPickScanningMode get the
        // single scanning view model.
        val model: BaseBarcodeViewModel = when (configuration.useCase) {
            is MultipleScanningMode -> galleroViewModel<MultipleScanningUseCaseViewModel>(key = MultipleScanningUseCaseViewModel::class.java.name)
            is FindAndPickScanningMode -> galleroViewModel<FindAndPickUseCaseViewModel>(key = FindAndPickUseCaseViewModel::class.java.name)
            else -> galleroViewModel<SingleScanningUseCaseViewModel>(key = SingleScanningUseCaseViewModel::class.java.name)
        }
        BarcodeScannerView(modifier, model, onResult, onCancel, onAction)
    }
}

/** The screen's graph: the SDK-UI component over the SDK's, the per-composable one over the configuration. */
internal fun barcodeViewModelInjector(context: Context, configuration: BarcodeScannerScreenConfiguration): DaggerViewModelInjector {
    // The injector starts empty and is filled by the component's inject call before its factory is
    // read.
    val viewModelInjector = ViewModelInjector()
    DaggerBarcodeCameraComponent.builder()
        .barcodeModule(BarcodeModule(configuration, BarcodeNativeConfiguration()))
        .barcodeSDKUIComponent(DaggerBarcodeSDKUIComponent.builder().galleroBarcodeScannerSDKComponent(SdkComponentProvider(context).sdkComponent).build())
        .build().inject(viewModelInjector)
    // The arguments bundle is ignored; every request gets the same factory from the injected
    // graph.
    return object : DaggerViewModelInjector {
        override fun getFactory(arguments: Bundle): ViewModelProvider.Factory = viewModelInjector.factory
    }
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
    // Each effect is keyed on model, so a new model restarts the handoff and both collectors; the
    // model itself serves as the force-close callback.
    LaunchedEffect(model) {
        onAction(model)
    }
    LaunchedEffect(model) {
        // Only BarcodeScannerUiResult values reach onResult; anything else emitted on resultFlow
        // is dropped here.
        model.resultFlow.collect { if (it is BarcodeScannerUiResult) onResult(it) }
    }
    LaunchedEffect(model) {
        // A close value that is not a Result.Failure becomes OperationCanceledError, so onCancel
        // always receives a failure.
        model.closeAction.collect { onCancel(it as? Result.Failure ?: Result.OperationCanceledError()) }
    }
    // Camera errors also go to onCancel, so the caller sees them the same way as a close.
    BarcodeScannerViewInternal(modifier = modifier, model = model, onCameraError = onCancel)
}
