/*
 * Runs the single-barcode scanning screen as a step machine held in steps. Frame results come
 * through resultHandler; while scanning is allowed, the focused barcode moves the step to
 * LoadingData. Data callbacks then move it to PresentingResult or MappingFailure. Dialog clicks
 * and AR taps go through processAction, which returns to Scanning or ends in Success. uiSteps
 * hides every step behind PermissionDenied while permission is off, and each uiStep it emits is
 * passed to SingleScanningStepHandler.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@Suppress("TooGenericExceptionCaught")
internal class SingleScanningUseCaseViewModel(
    override val configuration: BarcodeScannerScreenConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    scannerWrapper: Result<BarcodeScanner>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController
) : BaseBarcodeViewModel(configuration.cameraConfiguration, nativeConfiguration, dispatcher, flashAvailable, beeper) {

    /**
     * The cast throws ClassCastException when the configured use case is not a SingleScanningMode.
     */
    internal val useCase = configuration.useCase as SingleScanningMode

    /**
     * Read on every frame callback and written only by frameHandlerToggle, so it is false until
     * frameHandlerEnabled first emits.
     */
    internal var scanProcessingEnabled = false
    /**
     * Zero means no frame has been accepted yet; otherwise it holds the time of the last accepted
     * frame, used for the throttle in processBarcodeResult.
     */
    private var lastScanningTime = 0L

    /**
     * The single place where step changes are made; uiSteps, showConfirmationDialog and
     * shouldHighlight all read from it.
     */
    internal val steps = MutableStateFlow<SingleScanningStep>(SingleScanningStep.Scanning)
    /**
     * Eager sharing keeps value current for synchronous reads such as frameHandlerToggle, and it
     * starts at PermissionDenied until the combine first emits.
     */
    internal val uiSteps = permissionEnabled
        .combine(steps) { enabled, step ->
            if (enabled) step else SingleScanningStep.PermissionDenied
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = SingleScanningStep.PermissionDenied
        )

    /**
     * Both flags are read once at construction, so later changes to the overlay configuration do
     * not affect processBarcodeResult.
     */
    private val arOverlayEnabled = useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    override val barcodeInfoMapping: BarcodeInfoMapping = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping.barcodeItemMapper

    /**
     * Stays null when the scanner wrapper failed, because initViewModel is then never run.
     */
    override var frameHandler: BarcodeScannerFrameHandler? = null

    /**
     * True while a result or error dialog belongs on screen; goBack uses it to decide between
     * closing the dialog and closing the screen.
     */
    val showConfirmationDialog: StateFlow<Boolean> = uiSteps
        .map { step ->
            step is SingleScanningStep.MappingFailure ||
                step is SingleScanningStep.LoadingData ||
                step is SingleScanningStep.PresentingResult
        }
        .stateIn(viewModelScope, started = SharingStarted.Eagerly, initialValue = false)

    /**
     * The handler always returns false. A thrown Result.Failure is swallowed and the success
     * stands; any other throwable becomes an UnknownError and goes down the failure path below.
     */
    private val resultHandler = BarcodeScannerFrameHandler.ResultHandler { result, frame ->
        var handledResult = result
        if (result is Result.Success) {
            try {
                val barcodes = result.data
                if (scanProcessingEnabled) {
                    processBarcodeResult(barcodes, frame)
                }
            } catch (ignored: Result.Failure) {
            } catch (e: Throwable) {
                handledResult = Result.UnknownError(e.message ?: "Unknown error")
            }
        }
        // Canceled operations are not reported as errors
        if (handledResult is Result.Failure && handledResult !is Result.OperationCanceledError) {
            try {
                val failure: Result.Failure = handledResult
                // The frame handler is turned off before the close is emitted.
                frameHandler?.isEnabled = false
                viewModelScope.launch {
                    _closeAction.tryEmit(failure)
                }
            } catch (ignored: Result.Failure) {
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }
        }
        false
    }

    init {
        // On a failed scanner the close is emitted and no setup runs, so no flows are collected
        // and no frames are handled.
        if (scannerWrapper is Result.Failure) {
            viewModelScope.launch {
                _closeAction.tryEmit(scannerWrapper)
            }
        } else {
            initViewModel(scanner = scannerWrapper.getOrThrow())
        }
    }

    private fun initViewModel(scanner: BarcodeScanner) {
        setupBeeper(configuration.sound, configuration.vibration.enabled)
        setUpAutoCancelTimeout()
        // The scanner configuration is changed for overlays before it is applied, and the scanner
        // is configured before the step and toggle collectors start.
        frameHandler = BarcodeScannerFrameHandler(scanner)
            .apply { setScanningInterval(DEFAULT_SCANNING_INTERVAL_MS) }
            .apply { addResultHandler(resultHandler) }
            .also {
                val config = configuration.scannerConfiguration
                if (useCase.arOverlay.visible)
                    config.optimizedForOverlays = true
                scanner.setConfiguration(config)
            }

        // A StateFlow emits only distinct values, so re-assigning the same step does not run the
        // handler again.
        uiSteps.onEach { stepHandler(it) }.launchIn(viewModelScope)

        frameHandlerEnabled.onEach { frameHandlerToggle(it) }.launchIn(viewModelScope)

        setInitialScanDelay()
    }

    /**
     * Frames with no barcodes are ignored. With the AR overlay shown and auto-selection off,
     * frames never pick a barcode; the user must tap one through onArBarcodeItemClick. Example: a
     * frame accepted at t=1000 sets lastScanningTime; a frame at 1300 returns because 1500 > 1300;
     * a frame at 1600 is processed.
     */
    private fun processBarcodeResult(result: BarcodeScannerResult, frame: FrameHandler.Frame) {
        if (result.barcodes.isNotEmpty()) {
            when {
                arOverlayEnabled && !arOverlayAutoSelectionEnabled -> return
                else -> {
                    if (lastScanningTime == 0L) {
                        lastScanningTime = currentSyncTimeMillis()
                    } else if (lastScanningTime + TIMEOUT_AFTER_LAST_FRAME_PROCESSED_MS > currentSyncTimeMillis()) {
                        return
                    }

                    result.barcodes.getFocusedBarcode(frame)?.let {
                        steps.value = SingleScanningStep.LoadingData(it)
                    }

                    // The time is updated even when no focused barcode was found, which restarts
                    // the 500 ms window.
                    lastScanningTime = currentSyncTimeMillis()
                }
            }
        }
    }

    /**
     * A new handler is built for each step.
     */
    private suspend fun stepHandler(uiStep: SingleScanningStep) = SingleScanningStepHandler(this)(uiStep)

    private fun frameHandlerToggle(enabled: Boolean) {
        // This runs only when frameHandlerEnabled emits. Example: enabled=true while the step is
        // LoadingData gives false.
        scanProcessingEnabled = enabled && (uiSteps.value == SingleScanningStep.Scanning)
    }

    /**
     * Returns false and reopens scanning when a dialog is up; otherwise it emits a cancel close
     * and returns true.
     */
    override fun goBack(): Boolean {
        if (showConfirmationDialog.value) {
            viewModelScope.launch(dispatcher) { steps.value = SingleScanningStep.Scanning }
            return false
        }
        _closeAction.tryEmit(Result.OperationCanceledError("Canceled by user"))
        return true
    }

    /** goBack() emits this screen's close itself, so it ends once. */
    override fun onBackPressed(onResult: (Result<*>) -> Unit) {
        goBack()
    }

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch { processAction(BarcodeArClicked(barcodeItem)) }
    }

    /**
     * Only the barcode currently presented is highlighted, matched by its unique UUID.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        if (steps.value is SingleScanningStep.PresentingResult) {
            val item = (steps.value as SingleScanningStep.PresentingResult).item
            return getUniqueBarcodeUUID(item) == getUniqueBarcodeUUID(barcodeItem)
        }
        return false
    }

    /**
     * Each action checks that steps is in the step it applies to, so a click that arrives late or
     * out of order does nothing.
     */
    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeCancelError -> {
                if (steps.value is SingleScanningStep.MappingFailure) {
                    steps.value = SingleScanningStep.Scanning
                }
            }

            is BarcodeRestart -> {
                if (steps.value is SingleScanningStep.PresentingResult) {
                     steps.value = SingleScanningStep.Scanning
                 }
            }

            is BarcodeSubmit -> {
                (steps.value as? SingleScanningStep.PresentingResult)?.let {
                    steps.value = SingleScanningStep.Success(it.item)
                }
            }

            is BarcodeRetryMapping -> {
                // Read before onRetryErrorClicked runs, so the failed item is kept for the reload.
                val currentSteps = (steps.value as? SingleScanningStep.MappingFailure)
                onRetryErrorClicked()
                currentSteps?.let {
                    steps.value = SingleScanningStep.LoadingData(it.item)
                }
            }

            is BarcodeArClicked -> {
                if (steps.value is SingleScanningStep.Scanning) {
                    // Only barcodes already in scannedBarcodes can be chosen; a tap on an unknown
                    // UUID is ignored.
                    scannedBarcodes.value[getUniqueBarcodeUUID(action.barcodeItem)]?.barcodeItem?.let {
                        steps.value = SingleScanningStep.LoadingData(it)
                    }
                }
            }

            else -> return
        }
    }

    override fun submitCurrentResult() = forceClose()

    /**
     * Applies only while the same barcode is still loading, so callbacks for an older or different
     * UUID are dropped.
     */
    override suspend fun onBarcodeDataLoaded(uuid: String) {
        (steps.value as? SingleScanningStep.LoadingData)?.let { stepData ->
            if (getUniqueBarcodeUUID(stepData.item) == uuid) {
                steps.value = SingleScanningStep.PresentingResult(
                    stepData.item,
                    scannedBarcodes.value[uuid]!!
                )
            }
        }
    }

    /**
     * Same UUID check as onBarcodeDataLoaded, so it moves the step to MappingFailure only for the
     * barcode still loading.
     */
    override suspend fun onBarcodeDataError(uuid: String) {
        (steps.value as? SingleScanningStep.LoadingData)?.let { stepData ->
            if (getUniqueBarcodeUUID(stepData.item) != uuid) return
            steps.value = SingleScanningStep.MappingFailure(stepData.item)
        }
    }

    /**
     * These four UI entry points start their action on dispatcher instead of running it in the
     * caller.
     */
    fun onSubmitResultClick() {
        viewModelScope.launch(dispatcher) { processAction(BarcodeSubmit) }
    }

    fun onDiscardResultClick() {
        viewModelScope.launch(dispatcher) { processAction(BarcodeRestart) }
    }

    fun onCancelErrorDialogClick() {
        viewModelScope.launch(dispatcher) { processAction(BarcodeCancelError) }
    }

    fun onRetryErrorDialogClicked() {
        viewModelScope.launch(dispatcher) { processAction(BarcodeRetryMapping) }
    }

    companion object {

        /**
         * Interval passed to setScanningInterval in initViewModel.
         */
        private const val DEFAULT_SCANNING_INTERVAL_MS = 10L
        /**
         * Minimum gap in milliseconds between two accepted frames in processBarcodeResult.
         */
        private const val TIMEOUT_AFTER_LAST_FRAME_PROCESSED_MS = 500
    }
}
