package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk.ui_v2.barcode.common.mappers.getName
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.utils.currentSyncTimeMillis
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Base for barcode scanner screens. Subclasses supply the frame handler, screen configuration and
 * optional item mapper. Scanned entries are kept per key from getUniqueBarcodeUUID.
 */
abstract class BaseBarcodeViewModel(
    cameraConfiguration: CameraConfiguration,
    val nativeConfiguration: BarcodeNativeConfiguration,
    internal val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    internal val beeper: SoundController
) : GalleroComposeCameraViewModel(
    cameraConfiguration.cameraModule,
    cameraConfiguration.zoomSteps,
    cameraConfiguration.defaultZoomFactor,
    cameraConfiguration.flashEnabled,
    cameraConfiguration.minFocusDistanceLock,
    cameraConfiguration.touchToFocusEnabled,
    cameraConfiguration.pinchToZoomEnabled,
    false,
    cameraConfiguration.orientationLockMode,
    cameraConfiguration.cameraPreviewMode,
    flashAvailable,
    cameraConfiguration.fpsLimit,
    cameraConfiguration.cameraLiveScannerResolution
), IForceCloseCallback {

    companion object {
        const val TAG = "BarcodeViewModel"
        /**
         * Milliseconds given to withTimeoutOrNull for one mapping call, i.e. five seconds.
         */
        const val mappingTimeout = 5_000L
    }

    var beepJob: Job? = null

    /**
     * replay = 1 lets a collector that subscribes late still receive the last emitted result.
     */
    val _resultFlow = MutableSharedFlow<Any?>(replay = 1)
    val resultFlow: SharedFlow<Any?> = _resultFlow

    /**
     * replay = 1 lets a close request emitted before the screen collects still close it.
     */
    val _closeAction = MutableSharedFlow<Any?>(replay = 1)
    val closeAction: SharedFlow<Any?> = _closeAction

    // Actions to be processed for scanned BarcodeItems
    val barcodeActions = MutableSharedFlow<BarcodeAction>(extraBufferCapacity = 100)

    // Stop/Start frame handler flow
    val frameHandlerEnabled = MutableStateFlow(false)

    // Update this state flow to trigger updating barcode scanner ui
    var scannedBarcodes = MutableStateFlow(emptyMap<String, BarcodeFormattedData>())

    // Map of barcode mapping jobs, [key] - data unique key, [value] - mapping job
    var barcodeMappingJobs = MutableStateFlow(emptyMap<String, Job>())

    // Map of barcode UUID as key and mapping data as "value"
    internal val barcodeMappedData = mutableMapOf<String, BarcodeMappedData>()

    /**
     * Same text and same format give one key, so repeat scans merge into one entry. The same text
     * in two formats gives two entries.
     */
    open fun getUniqueBarcodeUUID(item: BarcodeItem): String =
        "${item.textWithExtension}_${item.format.name}"

    open val initialCount = 1

    init {
        beeper.setUp()

        // AddBarcode queues a MapBarcode for the same item. Mapping therefore runs after the entry
        // is in scannedBarcodes, which mapDataForBarcodeItem requires.
        barcodeActions.onEach { action -> processBarcodeAction(action) }.launchIn(viewModelScope)
    }

    val enableContinuousScanning = nativeConfiguration.enableContinuousScanning

    abstract var frameHandler: BarcodeScannerFrameHandler?

    abstract val configuration: BarcodeScannerScreenConfiguration

    abstract val barcodeItemMapper: BarcodeItemMapper?

    abstract val barcodeInfoMapping: BarcodeInfoMapping?

    open fun shouldHighlight(barcodeItem: BarcodeItem): Boolean = false

    abstract fun onArBarcodeItemClick(barcodeItem: BarcodeItem)

    open fun goBack() = true

    /** Android back: when goBack() lets the screen close, it ends as a cancel, as the top bar's cancel does. */
    open fun onBackPressed(onResult: (Result<*>) -> Unit) {
        if (goBack()) onResult(Result.OperationCanceledError("Canceled by user"))
    }

    /** The screen tells whether the camera may be used; scanning runs only while it may. */
    fun onCameraPermissionChanged(granted: Boolean) {
        permissionEnabled.value = granted
    }

    /** An expanded sheet covers the camera (cameraHovered); the use cases scan only while it does not. */
    fun onSheetExpandedChanged(expanded: Boolean) {
        cameraHovered.value = expanded
    }

    /** The camera's frames go to the frame handler, its results also to resultHandler while the AR overlay shows. */
    fun setupFrameHandler(camera: IGalleroCameraView, permissionGranted: Boolean, arVisible: Boolean, resultHandler: BarcodeScannerFrameHandler.ResultHandler?) {
        frameHandler?.let { camera.addFrameHandler(it) }
        if (arVisible && resultHandler != null) frameHandler?.addResultHandler(resultHandler)
    }

    /**
     * Keys still listed in barcodeMappingJobs are skipped by mapDataForBarcodeItem.
     */
    open suspend fun onRetryErrorClicked() {
        scannedBarcodes.value.filterValues { it.isError }.values
            .mapNotNull { it.barcodeItem }
            .forEach { mapDataForBarcodeItem(it) }
    }

    open suspend fun onBarcodeCounterUp(uuid: String) {}

    open suspend fun onBarcodeCounterSetupUp(uuid: String, newValue: Int) {}

    open suspend fun onDeleteBarcode(uuid: String) {}

    open suspend fun onBarcodeDataLoaded(uuid: String) {}

    open suspend fun onBarcodeDataError(uuid: String) {}

    open suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {}

    /**
     * Cancels mapping still in flight and forgets mapped data. scannedBarcodes is left as is.
     */
    fun resetMapping() {
        barcodeMappingJobs.value.forEach { it.value.cancel() }
        barcodeMappingJobs.value = emptyMap()
        barcodeMappedData.clear()
    }

    /**
     * Scanning is switched off first so no frame is handled during the delay. The delay is in
     * seconds, e.g. 2 gives 2000 ms. Zero or less enables scanning at once.
     */
    fun setInitialScanDelay() {
        frameHandlerEnabled.value = false
        if (configuration.timeouts.initialScanDelay > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.initialScanDelay.toLong() * 1000L)
                frameHandlerEnabled.value = true
            }
        } else {
            frameHandlerEnabled.value = true
        }
    }

    /**
     * Seconds until the screen is closed with Unit. Zero or less never auto-closes.
     */
    fun setUpAutoCancelTimeout() {
        if (configuration.timeouts.autoCancelTimeout > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.autoCancelTimeout.toLong() * 1000L)
                _closeAction.emit(Unit)
            }
        }
    }

    fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {

        // Setup sounds
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> {
                beeper.setBleepResId(R.raw.bleep_modern)
            }

            SoundType.CLASSIC_BEEP -> {
                beeper.setBleepResId(io.gallero.sdk.base.R.raw.bleep)
            }
        }

        // Setup if success sound should be played
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)

        beeper.setVibrationEnabled(vibrationEnabled)
    }

    open fun resetScannedBarcodes() {
        scannedBarcodes.value = emptyMap()
    }

    override fun forceClose() {
        viewModelScope.launch {
            _closeAction.emit(Unit)
        }
    }

    /**
     * A key not yet in scannedBarcodes gets fresh data returned at once. Its insertion is launched
     * separately, so it may not be stored yet when this returns.
     */
    internal open fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        val state: BarcodeFormattedData? = scannedBarcodes.value[getUniqueBarcodeUUID(barcodeItem)]
        return if (state == null) {
            val newBarcode = getNewBarcodeData(barcodeItem)
            viewModelScope.launch(Dispatchers.Main.immediate) { addBarcodeItem(BarcodeAction.AddBarcode(barcodeItem = barcodeItem, count = initialCount)) }
            newBarcode
        } else {
            state
        }
    }

    /**
     * A failed bitmap conversion emits the failure and leaves the bitmap null. An item
     * without a source image also gets a null bitmap, but does not close.
     */
    internal fun getNewBarcodeData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        val bitmap: Bitmap? = barcodeItem.sourceImage?.toBitmap()?.let { result ->
            when (result) {
                is Result.Success -> result.data
                is Result.Failure -> {
                    viewModelScope.launch { _closeAction.emit(result) }
                    null
                }
            }
        }
        return BarcodeFormattedData(
            getUniqueBarcodeUUID(barcodeItem),
            barcodeItem.textWithExtension,
            barcodeItem.format.getName(),
            "BARCODE_IMAGE",
            bitmap,
            initialCount,
            isLoading = isLoadingDefault(),
            barcodeItem = barcodeItem
        )
    }

    /**
     * With a mapper, new entries start as loading because mapping follows.
     */
    private fun isLoadingDefault(): Boolean = barcodeItemMapper != null

    /**
     * Only the first add of a key is stored. Later adds with the same key leave count and
     * timestamp unchanged.
     */
    internal open suspend fun addBarcodeItem(action: BarcodeAction.AddBarcode) {
        val barcodeItem = action.barcodeItem
        val uniqueBarcodeUUID = getUniqueBarcodeUUID(barcodeItem)
        val state = scannedBarcodes.value[uniqueBarcodeUUID]
        if (state == null) {
            val timestamp: Long? = if (action.withTimeStamp) currentSyncTimeMillis() else null
            val data = getNewBarcodeData(barcodeItem = barcodeItem).copy(
                count = action.count,
                timestamp = timestamp
            )
            // A new map is assigned so the StateFlow sees a changed value and updates the UI.
            scannedBarcodes.value = scannedBarcodes.value + (uniqueBarcodeUUID to data)
            barcodeActions.emit(BarcodeAction.MapBarcode(barcodeItem))
        }
    }

    /**
     * With a mapper, a key is mapped at most once at a time, and only if it is in scannedBarcodes. Without a mapper, every call reports the key as loaded.
     */
    suspend fun mapDataForBarcodeItem(barcodeItem: BarcodeItem) {
        val uniqueBarcodeUUID = getUniqueBarcodeUUID(barcodeItem)
        val mapper = barcodeItemMapper
        if (mapper != null) {
            // On the main thread, where barcodeActions' collector applies the other actions one at a
            // time: the job is registered, the entry marked loading (an earlier failure cleared) and
            // the job run there, so none of their updates is lost and a retry's next step sees the
            // entry loading; the mapper runs on the dispatcher.
            withContext(Dispatchers.Main.immediate) {
                if (!barcodeMappingJobs.value.containsKey(uniqueBarcodeUUID)) {
                    scannedBarcodes.value[uniqueBarcodeUUID]?.let { data ->
                        val loading = data.copy(isLoading = true, isError = false)
                        // started once registered, so a mapping that finishes at once can't be left
                        // registered
                        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
                            barcodeMappingJob(barcodeItem, loading, mapper, uniqueBarcodeUUID)
                        }
                        // Registering the job makes later calls for this key return without mapping.
                        barcodeMappingJobs.value = barcodeMappingJobs.value + (uniqueBarcodeUUID to job)
                        scannedBarcodes.value += uniqueBarcodeUUID to loading
                        job.start()
                    }
                }
            }
        } else {
            viewModelScope.launch {
                onBarcodeDataLoaded(uniqueBarcodeUUID)
            }
        }
    }

    /**
     * The beeper is released before the base class clears its own state.
     */
    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * While a previous beep is still active, this call returns without playing again, so rapid
     * scans do not stack sounds.
     */
    suspend fun playBleepSound() {
        // Play beep
        beepJob?.let {
            if (it.isActive) {
                return
            }
        }
        beepJob = viewModelScope.launch(dispatcher) {
            try {
                beeper.play(
                    onCompletion = { result ->
                        Log.d(TAG, result.toString())
                    }
                )
            } catch (e: Exception) {
                // Log.e needs a non-null message, so a null exception message is logged as an
                // empty string.
                Log.e(TAG, e.message ?: "", e)
            }
        }
    }
}
