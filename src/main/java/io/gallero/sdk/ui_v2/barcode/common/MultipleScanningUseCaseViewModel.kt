/*
 * Runs a screen that collects several barcodes from the camera, either counting repeat scans or
 * keeping each code once, depending on the configured mode. Camera frames reach a
 * BarcodeScannerFrameHandler, and its result handler passes each non-empty result to
 * processScanResultCoroutine while scanning is allowed; processBarcodeItem decides, barcode by
 * barcode, which BarcodeActions to return. Barcode data is kept in the inherited scannedBarcodes
 * map, keyed by unique UUID, while barcodesInTheList holds only the UUIDs currently listed. The
 * visible list, total count, submit state and loading state are all derived by combining these
 * two. Submitting emits a result; with continuous scanning it then empties the list.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

class MultipleScanningUseCaseViewModel(
    override val configuration: BarcodeScannerScreenConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    scannerWrapper: Result<BarcodeScanner>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController
) : BaseBarcodeViewModel(
    configuration.cameraConfiguration, nativeConfiguration, dispatcher, flashAvailable, beeper
) {

    companion object {
        /**
         * Passed to setScanningInterval in milliseconds once the frame handler is created.
         */
        private const val DEFAULT_SCANNING_INTERVAL_MS = 10L
    }

    /**
     * Stays null when the scanner wrapper is a failure, because only initViewModel assigns it.
     */
    override var frameHandler: BarcodeScannerFrameHandler? = null

    private val showErrorDialog = MutableStateFlow(false)

    /**
     * The cast throws ClassCastException if the configured use case is not a MultipleScanningMode.
     */
    val useCase = configuration.useCase as MultipleScanningMode

    val arOverlayEnabled = useCase.arOverlay.visible
    val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    private val countEditDialog: MutableStateFlow<ManualEditDialogData?> = MutableStateFlow(null)
    /**
     * Started eagerly so that goBack can read an up-to-date value without a subscriber.
     */
    private val showCountEditDialog: StateFlow<Boolean> = countEditDialog.map {
        it is ManualEditDialogData
    }.stateIn(
        viewModelScope, SharingStarted.Eagerly, false
    )

    /**
     * True only when all four conditions agree. For example, opening the count dialog makes
     * countEditDialog non-null, so frames are ignored until the dialog is closed or submitted.
     */
    private var scanProcessingEnabled = combine(
        permissionEnabled, cameraHovered, countEditDialog, showErrorDialog
    ) { permissionEnabled, cameraHovered, countEditDialog, showErrorDialog ->
        permissionEnabled && !cameraHovered && countEditDialog == null && !showErrorDialog
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * A set, so adding a UUID already present has no effect. Removing a UUID hides the barcode
     * without deleting its data from scannedBarcodes.
     */
    private val barcodesInTheList = MutableStateFlow(emptySet<String>())

    override val barcodeInfoMapping: BarcodeInfoMapping? = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping?.barcodeItemMapper

    /**
     * scannedBarcodes only triggers recomputation, and the lookup reads its current value. UUIDs
     * that have no scanned entry are dropped from the list.
     */
    internal val barcodes: StateFlow<List<BarcodeFormattedData>> =
        combine(barcodesInTheList, scannedBarcodes) { barcodes, _ ->
            barcodes.mapNotNull { scannedBarcodes.value[it] }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Sums counts across the listed UUIDs. For example, two listed barcodes with counts 3 and 2
     * give 5. A UUID missing from scannedBarcodes adds nothing.
     */
    private val count: StateFlow<Int> =
        combine(barcodesInTheList, scannedBarcodes) { barcodes, _ ->
            barcodes.fold(0) { acc, barcodeUuid ->
                val barcode = scannedBarcodes.value[barcodeUuid] ?: return@fold acc
                acc + barcode.count
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, 0)

    /**
     * With allowEmptySubmission false, a total of 0 disables submit, and a total of 1 or more
     * enables it.
     */
    private val submitEnabled =
        count.map { count -> count > 0 || useCase.allowEmptySubmission }.stateIn(
            viewModelScope, SharingStarted.Lazily, useCase.allowEmptySubmission
        )

    /**
     * True while any listed barcode still has an entry in barcodeMappingJobs.
     */
    private val isLoading =
        combine(barcodesInTheList, barcodeMappingJobs) { barcodes, mappingJobs ->
            barcodes.any { mappingJobs[it] != null }
        }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    private val resultHandler = BarcodeScannerFrameHandler.ResultHandler { result, frame ->
        var handledResult: Result<*> = result
        if (handledResult is Result.Success<*>) {
            try {
                // A payload of another type throws here and is turned into UnknownError by the
                // Throwable catch below.
                val data = handledResult.data as BarcodeScannerResult
                // Frames count only while permission is granted, the sheet does not cover the camera, and
                // neither the count dialog nor the error dialog is open.
                if (scanProcessingEnabled.value && data.barcodes.isNotEmpty()) {
                    processBarcodeResult(data, frame)
                }
            } catch (failure: Result.Failure) {
                // a failure raised while handling a successful result is ignored
            } catch (e: Throwable) {
                // Converting the error lets the block below report it like any other failure.
                handledResult = Result.UnknownError(e.message ?: "Unknown error")
            }
        }
        // Cancellation results are not reported and leave the frame handler enabled.
        if (handledResult is Result.Failure && handledResult !is Result.OperationCanceledError) {
            try {
                val failure: Result.Failure = handledResult
                // Stops further frames before the failure is emitted asynchronously.
                frameHandler?.isEnabled = false
                viewModelScope.launch(block = EmitResultSuspendLambda(this@MultipleScanningUseCaseViewModel, failure))
            } catch (e: Throwable) {
                // errors while reporting the failure are ignored
            }
        }
        // Returns false in every case.
        false
    }

    init {
        // With a failed scanner, the failure is emitted straight away, and no frame handler,
        // beeper or timeout is set up.
        if (scannerWrapper is Result.Failure) {
            viewModelScope.launch(block = EmitResultSuspendLambda(this, scannerWrapper))
        } else {
            initViewModel(scannerWrapper.getOrThrow())
        }
    }

    private fun initViewModel(scanner: BarcodeScanner) {
        setupBeeper(configuration.sound, configuration.vibration.enabled)
        setUpAutoCancelTimeout()

        val scannerConfiguration = configuration.scannerConfiguration
        // optimizedForOverlays is switched on only when the AR overlay is visible, and the
        // configuration must be changed before it is handed to the scanner.
        if (useCase.arOverlay.visible) {
            scannerConfiguration.optimizedForOverlays = true
        }
        scanner.setConfiguration(scannerConfiguration)

        frameHandler = BarcodeScannerFrameHandler(scanner)

        frameHandler?.setScanningInterval(DEFAULT_SCANNING_INTERVAL_MS)
        frameHandler?.addResultHandler(resultHandler)

        // Keeps the handler's enabled state in step with frameHandlerEnabled for as long as
        // viewModelScope lives.
        frameHandlerEnabled.onEach { enabled ->
            frameHandler?.isEnabled = enabled
        }.launchIn(viewModelScope)

        setInitialScanDelay()
    }

    override val initialCount: Int
        get() = when (useCase.mode) {
            MultipleBarcodesScanningMode.COUNTING -> {
                if (useCase.arOverlay.visible) 0 else 1
            }

            MultipleBarcodesScanningMode.UNIQUE -> 1
        }

    fun getBarcodes(): StateFlow<List<BarcodeFormattedData>> = barcodes

    fun getCount(): StateFlow<Int> = count

    fun getCountEditDialog(): MutableStateFlow<ManualEditDialogData?> = countEditDialog

    fun getShowCountEditDialog(): StateFlow<Boolean> = showCountEditDialog

    fun getShowErrorDialog(): MutableStateFlow<Boolean> = showErrorDialog

    fun getSubmitEnabled(): StateFlow<Boolean> = submitEnabled

    fun isLoading(): StateFlow<Boolean> = isLoading

    /**
     * Only barcodes that are currently listed are highlighted, not every barcode that has been
     * scanned.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        return getUniqueBarcodeUUID(barcodeItem) in barcodesInTheList.value
    }

    override fun submitCurrentResult() {
        viewModelScope.launch {
            processAction(BarcodeSubmit)
        }
    }

    /**
     * Each open dialog is handled in turn: the error dialog first, then the count dialog. Each is
     * closed and the method returns false. super.goBack is reached only when neither dialog is
     * open.
     */
    override fun goBack(): Boolean {
        if (showErrorDialog.value) {
            viewModelScope.launch(dispatcher) {
                showErrorDialog.update { false }
            }
            return false
        }

        if (showCountEditDialog.value) {
            viewModelScope.launch(dispatcher) {
                countEditDialog.update { null }
            }
            return false
        }

        return super.goBack()
    }

    /**
     * Removes the barcode only from the visible list; its entry in scannedBarcodes is kept.
     */
    override suspend fun onDeleteBarcode(uuid: String) {
        barcodesInTheList.update { it - uuid }
    }

    fun onItemDelete(uuid: String) {
        viewModelScope.launch {
            barcodesInTheList.update { it - uuid }
        }
    }

    fun onCancelBarcodeCounter() {
        viewModelScope.launch(dispatcher) {
            countEditDialog.update { null }
        }
    }

    /**
     * SetCount is emitted before the dialog closes, so scanning resumes only after the new count
     * has been requested.
     */
    fun onSetBarcodeCounter(uuid: String, count: Int) {
        viewModelScope.launch(dispatcher) {
            barcodeActions.emit(BarcodeAction.SetCount(uuid, count))
            countEditDialog.update { null }
        }
    }

    fun onCancelErrorDialogClick() {
        viewModelScope.launch(dispatcher) {
            showErrorDialog.update { false }
        }
    }

    fun onRetryErrorDialogClicked() {
        viewModelScope.launch(dispatcher) {
            showErrorDialog.update { false }
            onRetryErrorClicked()
        }
    }

    fun onSubmitClick() {
        viewModelScope.launch {
            processAction(BarcodeSubmit)
        }
    }

    fun onClearClick() {
        viewModelScope.launch {
            barcodeActions.emit(BarcodeAction.ClearAll)
            barcodesInTheList.update { emptySet() }
        }
    }

    /**
     * Adding the UUID again relists a barcode that was removed, because the set ignores
     * duplicates.
     */
    fun onCounterPlus(uuid: String) {
        viewModelScope.launch {
            barcodeActions.emit(BarcodeAction.CounterUp(uuid))
            barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
            barcodesInTheList.update { it + uuid }
        }
    }

    fun onCounterMinus(uuid: String) {
        viewModelScope.launch {
            barcodeActions.emit(BarcodeAction.CounterDown(uuid))
            barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
            barcodesInTheList.update { it + uuid }
        }
    }

    /**
     * Does nothing for a UUID with no scanned data. Otherwise the dialog opens with the barcode's
     * current count.
     */
    fun onCounterManual(uuid: String) {
        viewModelScope.launch {
            val barcode = scannedBarcodes.value[uuid] ?: return@launch
            countEditDialog.emit(ManualEditDialogData(uuid, barcode.count))
        }
    }

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            val uuid = getUniqueBarcodeUUID(barcodeItem)

            when (useCase.mode) {
                MultipleBarcodesScanningMode.COUNTING -> {
                    proceedCountingModeArClick(uuid)
                }

                MultipleBarcodesScanningMode.UNIQUE -> {
                    proceedUniqueModeArClick(uuid)
                }
            }
        }
    }

    /**
     * Handles UI actions by forwarding counter changes to barcodeActions or by changing dialog and
     * list state directly.
     */
    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeAction.CounterUp -> {
                barcodeActions.emit(BarcodeAction.CounterUp(action.uuid))
            }

            is BarcodeAction.CounterDown -> {
                barcodeActions.emit(BarcodeAction.CounterDown(action.uuid))
            }

            is BarcodeCounterManual -> {
                val barcode = scannedBarcodes.value[action.uuid] ?: return
                when (useCase.mode) {
                    MultipleBarcodesScanningMode.COUNTING -> {
                        countEditDialog.value = ManualEditDialogData(action.uuid, barcode.count)
                    }

                    // Unique mode has no count to edit, so no dialog opens.
                    MultipleBarcodesScanningMode.UNIQUE -> {}
                }
            }

            is BarcodeSetCounter -> {
                // An unknown UUID is ignored, and the dialog stays open.
                if (scannedBarcodes.value[action.uuid] != null) {
                    barcodeActions.emit(BarcodeAction.SetCount(action.uuid, action.count))
                    countEditDialog.value = null
                }
            }

            is BarcodeItemDelete -> {
                barcodeActions.emit(BarcodeAction.DeleteBarcode(action.uuid))
            }

            is BarcodeSubmit -> {
                // Checks the list of barcodes, not the count. A listed barcode with count 0 still
                // allows submission.
                if (barcodes.value.isEmpty() && !useCase.allowEmptySubmission) {
                    return
                }
                _resultFlow.emit(
                    BarcodeScannerUiResult(
                        zoomState.value.zoomFactor.toDouble(),
                        barcodes.value.mapNotNull { barcode -> barcode.barcodeItem?.toV2(barcode.count) }
                    )
                )
                // with continuous scanning the list starts over after each submission
                if (enableContinuousScanning) {
                    // The result is emitted before the reset, so the submitted list is not
                    // affected by it.
                    setInitialScanDelay()
                    barcodesInTheList.value = emptySet()
                    resetScannedBarcodes()
                    resetMapping()
                }
            }

            is BarcodeClear -> {
                barcodesInTheList.value = emptySet()
                barcodeActions.emit(BarcodeAction.ClearAll)
            }

            is BarcodeRetryMapping -> {
                showErrorDialog.value = false
                onRetryErrorClicked()
            }

            is BarcodeArClicked -> {
                val uuid = getUniqueBarcodeUUID(action.barcodeItem)
                when (useCase.mode) {
                    MultipleBarcodesScanningMode.COUNTING -> proceedCountingModeArClick(uuid)
                    MultipleBarcodesScanningMode.UNIQUE -> proceedUniqueModeArClick(uuid)
                }
            }

            is BarcodeCancelCounter -> {
                countEditDialog.value = null
            }

            is BarcodeCancelError -> {
                // Closing the error dialog also deletes every barcode whose mapping failed, listed
                // or not.
                showErrorDialog.value = false
                // barcodes whose data could not be mapped are removed
                val errorBarcodes = scannedBarcodes.value.filter { it.value.isError }
                for (uuid in errorBarcodes.keys) {
                    barcodeActions.emit(BarcodeAction.DeleteBarcode(uuid))
                }
            }
        }
    }

    private suspend fun proceedCountingModeArClick(uuid: String) {
        // Ignored for UUIDs that were never scanned. A barcode whose mapping failed opens the
        // error dialog instead of being counted.
        val barcode = scannedBarcodes.value[uuid] ?: return

        if (barcode.isError) {
            showErrorDialog.value = true
            return
        }

        barcodeActions.emit(BarcodeAction.CounterUp(uuid))
        barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
        barcodesInTheList.update { it + uuid }

        playBleepSound()
    }

    private suspend fun proceedUniqueModeArClick(uuid: String) {
        // A tap toggles the barcode: a listed barcode is removed, and an unlisted one is added if
        // it mapped without error.
        if (uuid in barcodesInTheList.value) {
            barcodesInTheList.update { it - uuid }
        } else {
            val barcodeToSubmit = scannedBarcodes.value[uuid] ?: return

            if (barcodeToSubmit.isError) {
                showErrorDialog.value = true
                return
            }

            barcodesInTheList.update { it + uuid }
            playBleepSound()
        }
    }

    /**
     * Mapping errors show the dialog only for barcodes currently listed.
     */
    override suspend fun onBarcodeDataError(uuid: String) {
        if (barcodesInTheList.value.any { uuid == it }) {
            showErrorDialog.value = true
        }
    }

    /**
     * A listed barcode in UNIQUE mode yields no actions. In COUNTING mode it may be counted again.
     * An unlisted barcode is added as new, even if it was scanned before.
     */
    internal suspend fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        if (uuid in barcodesInTheList.value) {
            val scannedBarcode = scannedBarcodes.value[uuid] ?: return emptyList()

            return when (useCase.mode) {
                MultipleBarcodesScanningMode.COUNTING -> addCountedBarcode(uuid, scannedBarcode)
                MultipleBarcodesScanningMode.UNIQUE -> emptyList()
            }
        }
        return addNewBarcode(uuid, barcodeItem)
    }

    private fun processBarcodeResult(data: BarcodeScannerResult, frame: FrameHandler.Frame) {
        // The frame callback cannot suspend, so runBlocking holds the frame thread until every
        // action for every barcode in this frame has been emitted.
        runBlocking {
            processScanResultCoroutine(this@MultipleScanningUseCaseViewModel, data)
        }
    }

    private suspend fun addCountedBarcode(
        uuid: String, barcode: BarcodeFormattedData
    ): List<BarcodeAction> {
        // No timestamp means the barcode may be counted. For example, with countingRepeatDelay
        // 1000 and a timestamp 400 ms old, 400 >= 1000 is false, so the scan is ignored.
        val permitted = barcode.timestamp?.let { timestamp ->
            (currentSyncTimeMillis() - timestamp) >= useCase.countingRepeatDelay
        } ?: true

        if (!permitted) {
            return emptyList()
        } else {
            return listOf(
                BarcodeAction.UpdateTimestamp(uuid), BarcodeAction.CounterUp(uuid)
            )
        }
    }

    /**
     * The UUID is listed first. A barcode that was scanned before, then removed from the list, has
     * its count reset to 1 rather than continued. Unseen barcodes are added with count 1.
     */
    private suspend fun addNewBarcode(uuid: String, barcodeItem: BarcodeItem): List<BarcodeAction> {
        barcodesInTheList.update { it + uuid }
        val scannedBarcode = scannedBarcodes.value[uuid]
        if (scannedBarcode != null) {
            return listOf(
                BarcodeAction.UpdateTimestamp(uuid), BarcodeAction.SetCount(uuid, 1)
            )
        } else {
            return listOf(
                BarcodeAction.AddBarcode(barcodeItem, 1, true)
            )
        }
    }
}
