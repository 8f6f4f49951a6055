/*
 * Drives a find-and-pick barcode screen where a fixed list of expected barcodes is counted off as
 * they are scanned or tapped on an AR overlay. Expected barcodes are seeded into scannedBarcodes
 * with a count of 0, and camera results arrive through resultHandler, which updates those entries
 * only while scanProcessingEnabled is true. UI calls become actions that processAction turns into
 * barcodeActions emissions, and _dialog both shows dialogs and pauses scanning while one is open.
 * Submitting builds one result item per entry and emits it on _resultFlow, then reseeds the list
 * when continuous scanning is on.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.camera.ZoomCameraValue
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlin.coroutines.CoroutineContext

internal class FindAndPickUseCaseViewModel(
    override val configuration: BarcodeScannerScreenConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    scannerWrapper: Result<BarcodeScanner>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseBarcodeViewModel(configuration.cameraConfiguration, nativeConfiguration, dispatcher, flashAvailable, beeper) {

    /**
     * Holds the open dialog, with None meaning no dialog; any other value makes
     * scanProcessingEnabled false, so scanning pauses until a Retry, Dismiss or count-set action
     * puts None back.
     */
    internal val _dialog = MutableStateFlow<FindAndPickDialog>(None)
    val dialog: StateFlow<FindAndPickDialog> = _dialog
    val showDialog: StateFlow<Boolean> = dialog.map { it != None }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    override val barcodeInfoMapping: BarcodeInfoMapping? = null
    override val barcodeItemMapper: BarcodeItemMapper? = null

    companion object {
        /**
         * Passed to setScanningInterval when the frame handler is built.
         */
        private const val DEFAULT_SCANNING_INTERVAL_MS = 10L
    }

    /**
     * The unchecked cast throws ClassCastException during construction if the configured use case
     * is not FindAndPickScanningMode.
     */
    internal val useCase = configuration.useCase as FindAndPickScanningMode
    /**
     * Stays null until initViewModel runs, so it remains null when the scanner could not be
     * created.
     */
    override var frameHandler: BarcodeScannerFrameHandler? = null
    val arOverlayEnabled = useCase.arOverlay.visible
    val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    /**
     * True only when permissionEnabled is true, cameraHovered is false and no dialog is open;
     * resultHandler reads its current value to decide whether a frame's barcodes are processed.
     */
    private val scanProcessingEnabled = combine(
        permissionEnabled,
        cameraHovered,
        dialog,
    ) { sheetExpanded, dialogShown, action ->
        sheetExpanded && !dialogShown && action == None
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Items still below their expected count get sort key 0 and come first in map order, because
     * sortedBy is stable; completed items follow, ordered by timestamp. For example, an item at 1
     * of 3 sorts before one at 3 of 3 with timestamp 5000, and a completed item with no timestamp
     * uses the current time, which places it last.
     */
    val barcodes: StateFlow<List<BarcodeFormattedData>> = scannedBarcodes.map { value ->
        value.values
            .sortedBy { item ->
                when {
                    item.count >= item.expectedCount -> item.timestamp ?: currentSyncTimeMillis()
                    else -> 0L
                }
            }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val count = barcodes.map {
        it.sumOf { it.count }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    val requestedCount = barcodes.map {
        it.sumOf { it.expectedCount }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Totals are compared, not items: counts 4 of 2 and 1 of 3 give 5 against 5, which enables
     * submit even though the second item is short. With all counts at 0 the button stays off.
     */
    val submitButtonEnabled =
        combine(count, requestedCount) { count, requested ->
            // Submit is active if count >= requested
            count >= requested && count > 0
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Returns false for every frame. A thrown Result.Failure leaves outcome as the original
     * success, so nothing closes; any other Throwable becomes an UnknownError that closes the
     * screen below.
     */
    private val resultHandler = BarcodeScannerFrameHandler.ResultHandler { result, frame ->
        var outcome: Result<*> = result
        if (result is Result.Success) {
            try {
                val data = result.data
                if (scanProcessingEnabled.value && data.barcodes.isNotEmpty()) {
                    processBarcodeResult(data, frame)
                }
            } catch (failure: Result.Failure) {
            } catch (e: Throwable) {
                outcome = Result.UnknownError(e.message ?: "Unknown error")
            }
        }
        // Stop scanning and report any failure other than a cancellation
        val failure = outcome
        // A failed scan or processing error disables the frame handler before closing, so no
        // further frames are handled; a cancellation error is ignored and scanning continues.
        if (failure is Result.Failure && failure !is Result.OperationCanceledError) {
            try {
                frameHandler?.isEnabled = false
                viewModelScope.launch { closeResult(failure) }
            } catch (ignored: Result.Failure) {
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }
        }
        false
    }

    /**
     * When the scanner could not be created, the failure is handed to a close coroutine and no
     * frame handler is built; otherwise getOrThrow cannot throw.
     */
    init {
        when (scannerWrapper) {
            is Result.Failure -> viewModelScope.launch(block = EmitCloseActionCoroutine(this, scannerWrapper))

            else -> {
                initViewModel(scannerWrapper.getOrThrow())
            }
        }
    }

    private fun initViewModel(scanner: BarcodeScanner) {

        // Seeds the expected entries in a coroutine, so they may not exist yet when the first
        // lines after it run.
        viewModelScope.launch {
            useCase.expectedBarcodes.forEach { onRegisterExpectedBarcode(it) }
        }

        setupBeeper(configuration.sound, configuration.vibration.enabled)

        setUpAutoCancelTimeout()

        val barcodeScannerConfiguration = configuration.scannerConfiguration
        // Sets the flag on the configuration's own scanner configuration object, and this happens
        // before setConfiguration so the scanner receives it.
        if (useCase.arOverlay.visible) {
            barcodeScannerConfiguration.optimizedForOverlays = true
        }

        scanner.setConfiguration(barcodeScannerConfiguration)
        frameHandler = BarcodeScannerFrameHandler(scanner)
        frameHandler?.setScanningInterval(DEFAULT_SCANNING_INTERVAL_MS)
        frameHandler?.addResultHandler(resultHandler)

        // Keeps the frame handler's enabled flag in step with frameHandlerEnabled for the life of
        // viewModelScope.
        frameHandlerEnabled.onEach {
            frameHandler?.isEnabled = it
        }.launchIn(viewModelScope)
        setInitialScanDelay()
    }

    sealed class FindAndPickDialog
    object FindAndPickDialogConfirmation : FindAndPickDialog()
    object FindAndPickDialogPartial : FindAndPickDialog()
    class FindAndPickDialogEditCount(val data: ManualEditDialogData) : FindAndPickDialog()
    object None : FindAndPickDialog()

    /**
     * Opens the confirmation only when that alert is enabled and every item matches its expected
     * count exactly; one item over or under, or an empty list, opens nothing.
     */
    private suspend fun launchSubmissionDialogIfNeeded(barcodes: List<BarcodeFormattedData>) {
        if (useCase.confirmationAlertDialogEnabled) {
            if (barcodes.any { it.count != it.expectedCount }) {
                return
            }
            if (barcodes.isNotEmpty()) {
                _dialog.value = FindAndPickDialogConfirmation
            }
        }
    }

    /**
     * Ignores unknown, error-flagged and already complete items, and every tap when automatic AR
     * selection is on. Otherwise it updates the image when a bitmap can be produced, stamps the
     * time and counts up by one, then beeps.
     */
    internal suspend fun proceedArClick(uuid: String, barcodeItem: BarcodeItem) {
        val item = scannedBarcodes.value[uuid]
        if (item == null || item.isError || item.count >= item.expectedCount || useCase.arOverlay.automaticSelectionEnabled) {
            return
        }
        barcodeItem.sourceImage?.toBitmap()?.getOrNull()?.let { bitmap ->
            barcodeActions.emit(BarcodeAction.UpdateImage(uuid, bitmap))
        }
        barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
        barcodeActions.emit(BarcodeAction.CounterUp(uuid))

        playBleepSound()
    }

    /**
     * A failed conversion closes the screen with that failure and yields null, so the caller skips
     * the image update.
     */
    private fun getBitmapFromResult(result: Result<Bitmap>): Bitmap? {
        return when (result) {
            is Result.Success -> result.data
            is Result.Failure -> {
                viewModelScope.launch { closeResult(result) }
                null
            }
        }
    }

    /**
     * Only barcodes already present in scannedBarcodes yield actions, so an unexpected barcode
     * returns an empty list. A repeat within countingRepeatDelay is dropped: with a delay of 1000,
     * a stamp of 10000 and a current time of 10500, 500 < 1000 returns nothing. An expectedCount
     * of 0 means no cap; otherwise a full item is skipped.
     */
    internal fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        val uuid = getUuid(barcodeItem)
        val actions = mutableListOf<BarcodeAction>()

        val item = scannedBarcodes.value[getUuid(barcodeItem)]
        item?.let {
            if (it.timestamp?.let { stamp -> currentSyncTimeMillis() - stamp < useCase.countingRepeatDelay } == true) {
                return emptyList()
            }
            if (it.expectedCount > 0 && it.count >= it.expectedCount) {
                return emptyList()
            }

            // The list is ordered counter up, optional image, then timestamp; the timestamp last
            // is what the repeat delay above measures against.
            actions.add(BarcodeAction.CounterUp(uuid))
            barcodeItem.sourceImage?.toBitmap()?.let { result ->
                getBitmapFromResult(result)?.let { bitmap ->
                    actions.add(BarcodeAction.UpdateImage(uuid, bitmap))
                }
            }
            actions.add(BarcodeAction.UpdateTimestamp(uuid))
        }

        return actions
    }

    /**
     * runBlocking holds the thread that delivered the frame until all of the frame's barcodes are
     * processed.
     */
    private fun processBarcodeResult(data: BarcodeScannerResult, frame: FrameHandler.Frame) {
        runBlocking {
            ProcessScannedBarcodesCoroutine(this@FindAndPickUseCaseViewModel, data)()
        }
    }

    /**
     * Known entries are copied with isError set when nothing has been counted and automatic
     * selection is off; unknown barcodes get a fresh entry titled with their text.
     */
    internal override fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        return scannedBarcodes.value[getUniqueBarcodeUUID(barcodeItem)]
            ?.let { item ->

                item.copy(isError = item.count <= 0 && !useCase.arOverlay.automaticSelectionEnabled)
            }
            ?: BarcodeFormattedData(
                uuid = getUuid(barcodeItem),
                title = barcodeItem.text,
                subtitle = "",
                barcodeItem = barcodeItem,
            )
    }

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch { proceedArClick(getUniqueBarcodeUUID(barcodeItem), barcodeItem) }
    }

    /**
     * Each counter change, whether by step or set to a value, rechecks whether the confirmation
     * dialog should open.
     */
    override suspend fun onBarcodeCounterUp(uuid: String) {
        launchSubmissionDialogIfNeeded(scannedBarcodes.value.values.toList())
    }

    override suspend fun onBarcodeCounterSetupUp(uuid: String, newValue: Int) {
        launchSubmissionDialogIfNeeded(scannedBarcodes.value.values.toList())
    }

    /**
     * Adding the pair to the map replaces any entry with the same key, so a duplicate expected
     * value keeps only the last one, and re-registering resets its count to 0.
     */
    override suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {
        val uuid = getUuid(expectedBarcode)
        scannedBarcodes.value = scannedBarcodes.value + (uuid to BarcodeFormattedData(
            uuid = uuid,
            title = expectedBarcode.title ?: expectedBarcode.barcodeValue,
            subtitle = "",
            barcodeImage = expectedBarcode.image,
            count = 0,
            expectedCount = expectedBarcode.count,
        ))
    }

    /**
     * Back closes an open edit dialog through the secondary action, and the confirmation or
     * partial dialog through the find-and-pick action; both return false. With no dialog open, the
     * base class decides.
     */
    override fun goBack(): Boolean {
        when (dialog.value) {
            is FindAndPickDialogEditCount -> {
                viewModelScope.launch(dispatcher) {
                    emitSecondaryActionCoroutine(this@FindAndPickUseCaseViewModel)
                }
                return false
            }

            is FindAndPickDialogConfirmation, FindAndPickDialogPartial -> {
                viewModelScope.launch(dispatcher) {
                    emitFindAndPickActionCoroutine(this@FindAndPickUseCaseViewModel)
                }
                return false
            }

            else -> {}
        }

        return super.goBack()
    }

    override fun getUniqueBarcodeUUID(item: BarcodeItem): String {
        return getUuid(item)
    }

    /**
     * Scanned barcodes are keyed by text with extension and expected ones by barcodeValue, so a
     * scan counts toward an expected entry only when the two strings are equal.
     */
    internal fun getUuid(barcodeItem: BarcodeItem): String = barcodeItem.textWithExtension
    private fun getUuid(expectedBarcode: ExpectedBarcode): String = expectedBarcode.barcodeValue

    /**
     * The base reset is followed by reseeding, in a coroutine, every expected barcode with a count
     * of 0.
     */
    override fun resetScannedBarcodes() {
        super.resetScannedBarcodes()
        viewModelScope.launch {
            useCase.expectedBarcodes.forEach { onRegisterExpectedBarcode(it) }
        }
    }

    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        return scannedBarcodes.value[getUniqueBarcodeUUID(barcodeItem)]?.let { it.count > 0 }
            ?: false
    }

    override fun submitCurrentResult() {
        viewModelScope.launch { actions.emit(BarcodeSubmit) }
    }

    /**
     * A disabled submit button does not emit the submit action; the complete-on-submit coroutine
     * is run instead.
     */
    fun onSubmitClick() {
        viewModelScope.launch {
            if (submitButtonEnabled.value) {
                actions.emit(BarcodeSubmit)
            } else {
                SubmitWhenCompleteCoroutine(this@FindAndPickUseCaseViewModel)()
            }
        }
    }

    /**
     * Emits the submit action without checking the counts.
     */
    fun onSubmitApproved() {
        viewModelScope.launch {
            actions.emit(BarcodeSubmit)
        }
    }

    fun onCounterPlus(uuid: String) {
        viewModelScope.launch { actions.emit(BarcodeAction.CounterUp(uuid)) }
    }

    fun onConfirmationDiscarded() {
        viewModelScope.launch(block = FindAndPickEventEmitter(this))
    }

    fun onCounterMinus(uuid: String) {
        viewModelScope.launch { actions.emit(BarcodeAction.CounterDown(uuid)) }
    }

    fun onCounterManual(uuid: String) {
        viewModelScope.launch(block = FindAndPickTextEmitter(this, uuid))
    }

    fun onSetBarcodeCounter(uuid: String, count: Int) {
        viewModelScope.launch (dispatcher) { actions.emit(IndexedTextAction(uuid, count)) }
    }

    fun onResetClick() {
        viewModelScope.launch { EmitClearAllAction(this@FindAndPickUseCaseViewModel).emitClose() }
    }

    fun onItemReset(uuid: String) {
        viewModelScope.launch { EmitUuidAction(this@FindAndPickUseCaseViewModel, uuid).emitSearchQuery() }
    }

    fun onCancelBarcodeCounter() {
        viewModelScope.launch(dispatcher) { emitSecondaryActionCoroutine(this@FindAndPickUseCaseViewModel) }
    }

    /**
     * Applies each UI action to scannedBarcodes through barcodeActions or to the dialog state;
     * action types not listed here are ignored.
     */
    override suspend fun processAction(action: UiAction) {
        when (action) {
            is BarcodeAction.CounterUp -> {
                val uuid = action.uuid
                // Unlike scanned barcodes, a manual plus has no expected-count cap or repeat delay
                // here.
                barcodeActions.emit(BarcodeAction.CounterUp(uuid))
                barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
            }

            is BarcodeAction.CounterDown -> {
                val uuid = action.uuid
                // Decrements only above zero, so a count of 1 becomes 0 and a count of 0 stays
                // unchanged.
                scannedBarcodes.value[uuid]?.takeIf { it.count > 0 }?.let {
                    barcodeActions.emit(BarcodeAction.SetCount(uuid, it.count - 1))
                    barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
                }
            }

            is TextInputAction -> {
                // For this action the text carries the item uuid; opening the edit dialog also
                // pauses scanning.
                val value = scannedBarcodes.value[action.text]
                if (value != null) {
                    _dialog.value = FindAndPickDialogEditCount(
                        ManualEditDialogData(
                            action.text,
                            value.count,
                            expectedCount = value.expectedCount,
                        ),
                    )
                    barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.text))
                }
            }

            is IndexedTextAction -> {
                // The index carries the new count; the dialog closes only when the uuid is known.
                if (scannedBarcodes.value[action.text] != null) {
                    _dialog.value = None
                    barcodeActions.emit(BarcodeAction.SetCount(action.text, action.index))
                }
            }

            is SearchQueryAction -> {
                val uuid = action.text
                // Sets the count to 0 without checking whether the uuid exists.
                barcodeActions.emit(BarcodeAction.SetCount(uuid, 0))
            }

            is BarcodeSubmit -> {
                // An empty list emits no result at all.
                if (barcodes.value.isEmpty()) return
                // Each entry uses its scanned barcode when one is attached; otherwise a
                // placeholder barcode is built from the matching expected barcodeValue, or from
                // the uuid itself, with empty raw data and geometry, keeping the entry's count.
                val results = barcodes.value.map { data ->
                    data.barcodeItem?.toV2(data.count) ?: useCase.expectedBarcodes
                        .find { getUuid(it) == data.uuid }
                        ?.barcodeValue
                        ?.let {
                            BarcodeScannerUiItem(
                                barcode = BarcodeItem(
                                    text = it, rawBytes = byteArrayOf(), rawBytesEncodings = emptyList(), structuredAppendInfo = null, quad = emptyList(), quadNormalized = emptyList(),
                                    extendedQuad = emptyList(), extendedQuadNormalized = emptyList(), upcEanExtension = "", extractedDocument = null,
                                ),
                                count = data.count,
                            )
                        }
                        ?: BarcodeScannerUiItem(
                            barcode = BarcodeItem(
                                text = data.uuid, rawBytes = byteArrayOf(), rawBytesEncodings = emptyList(), structuredAppendInfo = null, quad = emptyList(), quadNormalized = emptyList(),
                                extendedQuad = emptyList(), extendedQuadNormalized = emptyList(), upcEanExtension = "", extractedDocument = null,
                            ),
                            count = data.count,
                        )
                }

                _resultFlow.emit(
                    BarcodeScannerUiResult(
                        selectedZoomFactor = zoomState.value.zoomFactor.toDouble(),
                        items = results
                    )
                )
                // Continuous scanning restarts the initial delay and reseeds the expected list at
                // count 0 after the result is emitted.
                if (enableContinuousScanning) {

                    setInitialScanDelay()
                    resetScannedBarcodes()

                    resetMapping()
                }
            }

            is CloseAction -> {
                // Reset every counter to zero
                scannedBarcodes.value.values.forEach {
                    // Counts are zeroed but entries stay, so the expected list remains visible.
                    barcodeActions.emit(BarcodeAction.SetCount(it.uuid, 0))
                }
            }

            is BarcodeArClicked -> {
                // Follows the same rules as a direct AR tap, with the uuid from
                // getUniqueBarcodeUUID.
                val barcodeItem = action.barcodeItem
                val uuid = getUniqueBarcodeUUID(barcodeItem)
                proceedArClick(uuid, barcodeItem)
            }

            is RetryAction -> {
                // Clearing the dialog lets scanProcessingEnabled turn true again.
                _dialog.value = None
            }

            is DismissAction -> {
                _dialog.value = None
            }

            else -> {}
        }
    }
}
