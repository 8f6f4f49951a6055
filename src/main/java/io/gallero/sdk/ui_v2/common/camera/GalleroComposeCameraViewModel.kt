/*
 * Holds the state of a Compose camera screen as Kotlin flows that the UI collects and writes back
 * to. The constructor values seed each flow, and the zoom limits come from the configured zoom
 * steps. Setting supportedZoomRange later narrows those limits to what the camera reports and
 * pulls the current zoom back inside them. UI events go to onAction, which emits them into
 * actions; the init block collects that flow through throttleFirst(300) and hands each event to
 * the overridable processAction. The toggle methods move the camera module, zoom ladder and flash
 * between their states.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

public open class GalleroComposeCameraViewModel(
    private val initialCameraModule: CameraModule = CameraModule.BACK,
    private val initialZoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    private val defaultZoomFactor: Double = 1.0,
    private val initialFlashEnabled: Boolean = false,
    private val initialMinFocusDistanceLock: Boolean = false,
    private val initialTouchToFocusEnabled: Boolean = false,
    private val initialPinchToZoomEnabled: Boolean = true,
    private val initialPlayFlashOnSnap: Boolean = true,
    private val initialOrientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    private val initialCameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    private val flashAvailable: Boolean,
    private val initialFpsLimit: Int,
    private val initialLiveScannerResolution: CameraLiveScannerResolution,
    public val captureQualityPrioritization: CapturePhotoQualityPrioritization = CapturePhotoQualityPrioritization.BALANCED,
) : ViewModel() {

    public var userGuidanceShown: Boolean = false

    /**
     * toggleSnap emits TakePictureClickAction here; a plain MutableSharedFlow with no replay drops
     * an emission if nothing is collecting at that moment.
     */
    public val takePictureAction: MutableSharedFlow<Any> = MutableSharedFlow()

    public val actions: MutableSharedFlow<UiAction> = MutableSharedFlow()

    public val permissionEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    @Suppress("ReplaceMathMinMaxWithCoerceInKotlin", "UKO_JAVA_KOTLIN_MATH_MAX_MIN")
    public val zoomState: MutableStateFlow<ZoomCameraValue> = MutableStateFlow(
        ZoomCameraValue(getDefaultZoomValue().toFloat(), true)
    )
    /**
     * Spans the smallest to the largest configured step, kept within 0.2 to 100; with the default
     * steps 1, 2, 5 this gives 1 to 5. An empty step list throws in min() during construction.
     */
    public val zoomRange: MutableStateFlow<ZoomRange> = MutableStateFlow(
        ZoomRange(
            maxOf(0.2f, initialZoomSteps.min().toFloat()),
            minOf(100f, initialZoomSteps.max().toFloat())
        )
    )

    /**
     * Captured once at construction, so later setter calls always narrow from the configured steps
     * and not from a range that was already narrowed.
     */
    private val configuredZoomRange: ZoomRange = zoomRange.value

    // Narrows the zoom range to the camera's supported range and keeps the zoom inside it
    public var supportedZoomRange: ZoomRange = zoomRange.value
        set(value) {
            field = value
            // Clamps the configured limits into the supported range. With configured 1 to 5 and
            // supported 0.5 to 10 the result stays 1 to 5. With supported 2 to 3, the lower limit
            // becomes max(min(1, 3), 2) = 2 and the upper becomes min(max(5, 2), 3) = 3.
            val lowerBounds = maxOf(minOf(configuredZoomRange.minZoomRatio, value.maxZoomRatio), value.minZoomRatio)
            val upperBounds = minOf(maxOf(configuredZoomRange.maxZoomRatio, value.minZoomRatio), value.maxZoomRatio)
            zoomRange.value = ZoomRange(
                lowerBounds,
                upperBounds
            )
            // A zoom outside the new limits snaps to the nearest limit with applyValue true, so a
            // narrower camera range never leaves a zoom it cannot show.
            if (zoomState.value.zoomFactor < zoomRange.value.minZoomRatio) {
                zoomState.value = ZoomCameraValue(
                    zoomFactor = zoomRange.value.minZoomRatio,
                    applyValue = true
                )
            }
            if (zoomState.value.zoomFactor > zoomRange.value.maxZoomRatio) {
                zoomState.value = ZoomCameraValue(
                    zoomFactor = zoomRange.value.maxZoomRatio,
                    applyValue = true
                )
            }
        }

    /**
     * Reads 1f until the first collector starts it, because Lazily begins sharing only then; after
     * that it follows zoomState.
     */
    public val zoomFactorUi: StateFlow<Float> =
        zoomState.map { it.zoomFactor }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Companion.Lazily,
            initialValue = 1f
        )

    public val flashEnabled: MutableStateFlow<Boolean> = MutableStateFlow(initialFlashEnabled)

    public val analyzerFrameSize: MutableStateFlow<CameraLiveScannerResolution> =
        MutableStateFlow(initialLiveScannerResolution)

    public val snapAnimationEnabled: MutableStateFlow<Boolean> =
        MutableStateFlow(initialPlayFlashOnSnap)

    /**
     * Flash control is offered only when flash exists and the lens is not FRONT; toggleCameraMode
     * recomputes this after each switch.
     */
    public val flashButtonEnabled: MutableStateFlow<Boolean> =
        MutableStateFlow(flashAvailable && initialCameraModule != CameraModule.FRONT)

    public val cameraModule: MutableStateFlow<CameraModule> =
        MutableStateFlow(initialCameraModule)

    public val minFocusDistanceLock: MutableStateFlow<Boolean> =
        MutableStateFlow(initialMinFocusDistanceLock)

    public val touchToFocusEnabled: MutableStateFlow<Boolean> =
        MutableStateFlow(initialTouchToFocusEnabled)

    public val pinchToZoomEnabled: MutableStateFlow<Boolean> =
        MutableStateFlow(initialPinchToZoomEnabled)


    public val orientationLockMode: MutableStateFlow<OrientationLockMode> =
        MutableStateFlow(initialOrientationLockMode)


    public val fpsLimit: MutableStateFlow<Int> =
        MutableStateFlow(initialFpsLimit)


    public val cameraPreviewMode: MutableStateFlow<CameraPreviewMode> =
        MutableStateFlow(initialCameraPreviewMode)


    public val cameraHovered: MutableStateFlow<Boolean> = MutableStateFlow(false)

    public val screenState: MutableStateFlow<ScreenState> = MutableStateFlow(ScreenState.Hidden)

    /**
     * Preview runs only when permission is granted and the screen is in any state other than
     * Hidden; it stays false until first collected.
     */
    public val previewEnabled: StateFlow<Boolean> =
        permissionEnabled.combine(screenState) { p: Boolean, t: ScreenState ->
            p && t != ScreenState.Hidden
        }.stateIn(
            scope = this.viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = false
        )

    /**
     * The zoom ladder that toggleZoomState cycles through, starting as the constructor steps.
     */
    private var preferableZoomSteps = initialZoomSteps

    init {
        // Each UI action passes through throttleFirst(300) before processAction runs, all within
        // viewModelScope, so collection ends when the view model is cleared.
        actions.throttleFirst(300)
            .onEach { processAction(it) }
            .launchIn(
                viewModelScope
            )
    }

    public open fun onPictureTaken(image: ImageRef, data: CaptureInfo) {

    }

    /**
     * Clamps each step into the supported range, then removes duplicates and sorts. With supported
     * 1 to 3, the steps [0.5, 1, 2, 5] become [1, 1, 2, 3] and then [1, 2, 3].
     */
    private fun cleanupZoomSteps(source: List<Double>): List<Double> {
        val result = source.map {
            it.toFloat().coerceIn(supportedZoomRange.minZoomRatio, supportedZoomRange.maxZoomRatio).toDouble()
        }
            .distinct()
            .sorted()
        return result
    }

    private fun getDefaultZoomValue(): Double {
        // Keeps the default zoom within the configured steps; for example a default of 10 with
        // steps 1, 2, 5 becomes 5.
        return defaultZoomFactor.coerceIn(initialZoomSteps.min(), initialZoomSteps.max())
    }

    private fun setPreferableZoomSteps(source: List<Double>) {
        val cleanedSteps = cleanupZoomSteps(source)
        if (!cleanedSteps.isEmpty()) {
            if (cleanedSteps.size == 1) {
                cleanedSteps.plus(cleanedSteps.first())
            }
        }


        preferableZoomSteps = source
        if (zoomState.value.zoomFactor < cleanedSteps.first()) {
            zoomState.value = ZoomCameraValue(
                zoomFactor = source.first().toFloat(),
                applyValue = true
            )
        } else if (zoomState.value.zoomFactor > cleanedSteps.last()) {
            zoomState.value = ZoomCameraValue(
                zoomFactor = source.last().toFloat(),
                applyValue = true
            )
        }
    }

    public fun onAction(action: UiAction) {
        // Emits from a new coroutine, so callers on the UI thread do not suspend while the
        // collector is still busy with an earlier action.
        viewModelScope.launch {
            actions.emit(action)
        }
    }

    public open suspend fun processAction(action: UiAction) {}


    public open suspend fun toggleSnap() {
        takePictureAction.emit(TakePictureClickAction)
    }

    /**
     * Internal use only
     * reverting the camera module
     */
    internal fun toggleCameraMode() {
        // BACK_WIDEST also switches to FRONT, so toggling twice from BACK_WIDEST lands on BACK.
        cameraModule.value = when (cameraModule.value) {
            CameraModule.BACK -> CameraModule.FRONT
            CameraModule.FRONT -> CameraModule.BACK
            CameraModule.BACK_WIDEST -> CameraModule.FRONT
        }
        flashButtonEnabled.value = when (cameraModule.value) {
            CameraModule.BACK -> flashAvailable
            CameraModule.FRONT -> false
            CameraModule.BACK_WIDEST -> flashAvailable
        }
        // Switching lens resets zoom to the default and turns flash off, because the new lens
        // starts fresh.
        zoomState.value = ZoomCameraValue(getDefaultZoomValue().toFloat(), true)
        flashEnabled.value = false
    }

    internal fun toggleZoomState() {
        //Just iterate through the provided zoom ladder
        val cleanedStartLadder = cleanupZoomSteps(preferableZoomSteps)
        val currentZoomValue = zoomState.value.zoomFactor.toDouble()
        var levelIndex = 0
        var currentLevelIndex = 0
        // Finds the last ladder step at or below the current zoom. A zoom below every step leaves
        // the index at 0.
        for (brackedLevel in cleanedStartLadder) {
            if (currentZoomValue >= brackedLevel) {
                currentLevelIndex = levelIndex
            }
            levelIndex++
        }
        // Advances one step and wraps at the end. With the ladder [1, 2, 5]: zoom 2 goes to 5,
        // zoom 5 wraps to 1, zoom 1.5 goes to 2, and zoom 0.5 also goes to 2, because its index
        // stayed at 0.
        currentLevelIndex++
        if (currentLevelIndex > cleanedStartLadder.lastIndex.toLong()) {
            currentLevelIndex = 0
        }
        zoomState.value = ZoomCameraValue(cleanedStartLadder[currentLevelIndex.toInt()].toFloat(), true)
    }

    /**
     * Internal use only
     * reverting the Flash state
     */
    internal fun toggleFlashState() {
        flashEnabled.value = !flashEnabled.value
    }

    public fun onPinchToZoom(zoom: Float) {
        // Unlike the other zoom writes, this one passes applyValue false, and it is not clamped to
        // zoomRange here.
        zoomState.value = ZoomCameraValue(zoom, applyValue = false)
    }

    public companion object {
        /**
         * Same values as the constructor's default zoom steps.
         */
        public val DEFAULT_ZOOM_STEPS: List<Double> = listOf(1.0, 2.0, 5.0)
    }
}
