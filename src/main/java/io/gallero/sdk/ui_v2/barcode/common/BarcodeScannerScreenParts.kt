package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.components.FindAndPickBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.MultipleBarcodesBottomSheet
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import io.gallero.sdk.ui_v2.common.camera.handleCameraAction
import io.gallero.sdk.ui_v2.common.components.GalleroCommonTopBar
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The screen: BarcodeScannerScaffoldContent in the space given. What it reports (the top bar's cancel, the
 * permission screen's close) ends the screen as a cancel.
 */
@Composable
internal fun BarcodeScannerContent(
    modifier: Modifier,
    model: BaseBarcodeViewModel,
    showDetails: Boolean,
    onCameraError: (Result.Failure) -> Unit,
    config: BarcodeScannerScreenConfiguration,
) {
    val content = remember(model) { BarcodeScannerScaffoldContent(showDetails, model, { onCameraError(it as? Result.Failure ?: Result.OperationCanceledError()) }, config, false, modifier) }
    BoxWithConstraints(modifier) { content(this) }
}

/**
 * The sheet: the list of multiple scanning or of find and pick (as BarcodeContentLambda's first
 * kind, left out, shows it); starting to scan again collapses the sheet.
 */
@Composable
internal fun ColumnScope.BarcodeScannerSheetContent(
    viewModel: BaseBarcodeViewModel,
    useCase: BarcodeUseCase,
    coroutineScope: CoroutineScope,
    sheetState: BottomSheetState,
) {
    val collapse = { coroutineScope.launch { sheetState.collapse() }; Unit }
    when (viewModel) {
        is MultipleScanningUseCaseViewModel -> MultipleBarcodesBottomSheet(
            modifier = Modifier.fillMaxWidth().weight(1f),
            config = useCase as MultipleScanningMode,
            items = viewModel.getBarcodes().collectAsState().value,
            count = viewModel.getCount().collectAsState().value,
            showCounter = viewModel.isLoading().collectAsState().value,
            submitEnabled = viewModel.getSubmitEnabled().collectAsState().value,
            onStartScanning = collapse,
            onClearClick = viewModel::onClearClick,
            onSubmitClick = viewModel::onSubmitClick,
            onItemDelete = viewModel::onItemDelete,
            onCounterPlus = viewModel::onCounterPlus,
            onCounterMinus = viewModel::onCounterMinus,
            onCounterManual = viewModel::onCounterManual,
        )
        is FindAndPickUseCaseViewModel -> {
            val count = viewModel.count.collectAsState()
            val submitEnabled = viewModel.submitButtonEnabled.collectAsState()
            FindAndPickBottomSheet(
                modifier = Modifier.fillMaxWidth().weight(1f),
                config = useCase as FindAndPickScanningMode,
                items = viewModel.barcodes.collectAsState(),
                count = count,
                // a partial scan may be submitted (after its alert, as onSubmitClick gives it) where the use case allows it
                submitButtonEnabled = remember { derivedStateOf { submitEnabled.value || (useCase.allowPartialScan && count.value > 0) } },
                requestedCount = viewModel.requestedCount.collectAsState(),
                onResetClick = viewModel::onResetClick,
                onSubmitClick = viewModel::onSubmitClick,
                onStartScanning = collapse,
                onItemReset = viewModel::onItemReset,
                onCounterPlus = viewModel::onCounterPlus,
                onCounterMinus = viewModel::onCounterMinus,
                onCounterManual = viewModel::onCounterManual,
            )
        }
    }
}

/** The top bar; its cancel button cancels the screen. */
@Composable
internal fun BarcodeScannerTopBar(configuration: BarcodeScannerScreenConfiguration, onResult: (Result<*>) -> Unit) =
    GalleroCommonTopBar(config = configuration.topBar, goBack = { onResult(Result.OperationCanceledError("Canceled by user")) })

/** The AR overlay, while it is on, over each frame's result (none where scanning failed) with its frame. */
@Composable
internal fun BarcodeScannerCameraOverlay(
    arVisible: Boolean,
    viewModel: BaseBarcodeViewModel,
    resultFlow: MutableSharedFlow<Any?>,
    configuration: BarcodeScannerScreenConfiguration,
    density: Density,
) {
    if (!arVisible) return
    val barcodesFlow = remember(resultFlow) {
        resultFlow.filterIsInstance<Pair<Result<BarcodeScannerResult>, FrameHandler.Frame>>().map { (result, frame) -> (result as? Result.Success)?.data to frame }
    }
    if (viewModel is FindAndPickUseCaseViewModel) {
        FindAndPickArView(barcodesFlow, viewModel, configuration, density)
    } else {
        DefaultArView(barcodesFlow, viewModel, configuration, density)
    }
}

/** The user guidance below the finder, its height animated to the bottom hint size. */
@Composable
internal fun BarcodeScannerUserGuidance(configuration: BarcodeScannerScreenConfiguration, bottomHintSize: MutableState<Dp>) {
    val bestSizeAnim = animateDpAsState(bottomHintSize.value, label = "bottomHintSize")
    BarcodeScreenContentLambda(2, bestSizeAnim, configuration).invoke(currentComposer, 0)
}

/** The count editor of multiple scanning. */
@Composable
internal fun multipleContent(model: MultipleScanningUseCaseViewModel, configuration: BarcodeScannerScreenConfiguration) =
    BarcodeScreenContentLambda(0, model, configuration).invoke(currentComposer, 0)

/** The mapping error of multiple scanning. */
@Composable
internal fun multipleErrorContent(mode: MultipleScanningMode, model: MultipleScanningUseCaseViewModel) =
    BarcodeScreenContentLambda(1, model, mode).invoke(currentComposer, 0)

/** The sheet of single scanning: SingleScanningStepContent for each step. */
@Composable
internal fun singleContent(
    uiStep: SingleScanningStep,
    mode: SingleScanningMode,
    configuration: BarcodeScannerScreenConfiguration,
    model: SingleScanningUseCaseViewModel,
) {
    val stepContent = remember(model) { SingleScanningStepContent(mode, configuration, model) }
    AnimatedContent(uiStep, label = "singleStep") { step -> stepContent(this, step, currentComposer, 0) }
}

/** Find and pick's dialog: FindAndPickDialogContent for each dialog state. */
@Composable
internal fun findAndPickContent(
    dialog: FindAndPickUseCaseViewModel.FindAndPickDialog,
    configuration: BarcodeScannerScreenConfiguration,
    model: FindAndPickUseCaseViewModel,
    mode: FindAndPickScanningMode,
) {
    val dialogContent = remember(model) { FindAndPickDialogContent(configuration, model, mode) }
    AnimatedContent(dialog, label = "findAndPickDialog") { data -> dialogContent(this, data) }
}

/** The action bar's clicks: flash, zoom and camera switch on the model's camera. */
internal class BarcodeActionHandler(private val viewModel: BaseBarcodeViewModel) : (UiAction) -> Unit {
    override fun invoke(action: UiAction) {
        viewModel.viewModelScope.launch { viewModel.handleCameraAction(action) }
    }
}
