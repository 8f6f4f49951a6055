/*
 * Wraps a camera view in a Compose layout and keeps it in step with the parameters of each
 * recomposition. GalleroComposeCameraView builds or receives one FrameLayout, keeps it for the
 * life of the composition and hosts it in an AndroidView. It stays transparent until the opened
 * flag turns true, then fades in. On each pass applyGalleroCameraParams pushes every non-null
 * setting through a LaunchedEffect keyed on that value. initCameraView builds a GalleroCameraXView
 * and wires its callbacks; its open callback applies the values captured at creation. The toSdk
 * mappers turn the UI enums into SDK enums.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.Constants
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.R

/**
 * Plain mutable map shared between the camera and animations; writes do not trigger recomposition,
 * so readers see the latest entry only when they next read it.
 */
val LocalAnimationMetadata = compositionLocalOf<MutableMap<String, Any>> { mutableMapOf() }
/**
 * Keys into the animation metadata map; the camera bounds entry holds a Rect in window
 * coordinates.
 */
val animationPreviewRectName = "previewRect"
val animationCameraBoundsName = "cameraBounds"

@Composable
fun GalleroComposeCameraView(
    modifier: Modifier = Modifier,
    resolution: CameraLiveScannerResolution? = null,
    /** Supplies an existing layout to use instead of a newly created camera view. */
    cameraLayoutProvider: () -> FrameLayout? = { null },
    /** Supplies the AR view laid over the camera view. */
    arViewProvider: () -> View? = { null },
    /** Drawn on top of the camera view. */
    content: @Composable () -> Unit = {},
    module: CameraModule? = null,
    previewEnabled: Boolean? = null,
    flashEnabled: Boolean? = null,
    previewMode: CameraPreviewMode? = null,
    prioritization: CapturePhotoQualityPrioritization? = null,
    pinchToZoomEnabled: Boolean? = null,
    desiredResolution: Int? = null,
    minFocusDistanceLock: Boolean? = null,
    orientationLock: OrientationLockMode? = null,
    autoFocus: Boolean? = null,
    backgroundColor: Color,
    snapAnimation: Boolean? = null,
    /** Receives a [TakePictureActionListener] that takes a picture with the camera view when invoked. */
    onTakePicture: (TakePictureActionListener) -> Unit = {},
    lock: Boolean? = null,
    zoomFactor: ZoomCameraValue? = null,
    zoomRange: ComposeCameraZoomRange?,
    onCameraOpened: (IGalleroCameraView) -> Unit = {},
    onViewCreated: (IGalleroCameraView) -> Unit = {},
    onPinchToZoom: (Float) -> Unit = {},
    /** Called when the camera took a picture and the [ImageRef] is available. */
    onPictureSnapped: (ImageRef, CaptureInfo) -> Unit = { _, _ -> },
) {
    // Only the camera view factory sets this (at once for the mock camera, from the open callback
    // in initCameraView), so it stays false, and the view fully transparent, when
    // cameraLayoutProvider supplies a layout.
    val cameraOpened = remember { mutableStateOf(false) }
    // Fade the camera in once it has been opened.
    val alpha = animateFloatAsState(if (cameraOpened.value) 1f else 0f)
    // Metadata shared with animations through LocalAnimationMetadata.
    val animationMetadata = LocalAnimationMetadata.current
    // onGloballyPositioned runs after each layout pass that moves or resizes the box, so the
    // stored bounds follow the camera while the alpha fade is running.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .alpha(alpha.value)
            .onGloballyPositioned { coordinates ->
                // Store the bounds of the camera so that animations can use them.
                animationMetadata[animationCameraBoundsName] = coordinates.boundsInWindow()
            },
    ) {
        // Context and lifecycle owner are read here because remember's calculation block may not
        // call composable accessors.
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // Built only on first composition, so callbacks, the lifecycle owner and the initial
        // flash, zoom, pinch and focus-lock values are taken from that composition; later changes
        // to them reach the view only through applyGalleroCameraParams.
        val cameraLayout = remember {
            // A non-null layout from cameraLayoutProvider is used as is; only null makes the
            // factory run, and the cast throws ClassCastException if the factory's view is not a
            // FrameLayout.
            cameraLayoutProvider().initIfNonExist {
                CameraViewFactory(
                    false,
                    context,
                    cameraOpened,
                    flashEnabled,
                    lifecycleOwner,
                    minFocusDistanceLock,
                    onCameraOpened,
                    onPictureSnapped,
                    onPinchToZoom,
                    onViewCreated,
                    pinchToZoomEnabled,
                    zoomFactor,
                    mutableStateOf(null),
                    backgroundColor,
                ).invoke(context) as FrameLayout
            }
        }

        // factory returns the remembered layout, so the same view instance survives recomposition;
        // the update object is rebuilt only when the arViewProvider lambda changes identity.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { cameraLayout },
            update = remember(arViewProvider) { ArOverlayUpdater(arViewProvider, R.id.camera_ar_overlay_view) },
        )

        // Called on every recomposition, but each effect inside restarts only when its own key
        // changes.
        applyGalleroCameraParams(
            resolution = resolution,
            module = module,
            previewEnabled = previewEnabled,
            flashEnabled = flashEnabled,
            previewMode = previewMode,
            layout = cameraLayout,
            prioritization = prioritization,
            pinchToZoomEnabled = pinchToZoomEnabled,
            desiredResolution = desiredResolution,
            minFocusDistanceLock = minFocusDistanceLock,
            orientationLock = orientationLock,
            autoFocus = autoFocus,
            backgroundColor = backgroundColor,
            snapAnimation = snapAnimation,
            onTakePicture = onTakePicture,
            lock = lock,
            zoomValue = zoomFactor,
            zoomRange = zoomRange,
        )

        // Composed after the AndroidView inside the box, so it is drawn above the camera.
        content()
    }
}

/**
 * A null parameter leaves the view's current setting alone; it never restores a default. Because
 * each effect sits under an if, going from a value to null removes it. Returning to a value adds
 * it again, so flashEnabled true, then null, then true calls useFlash(true) twice.
 */
@Composable
private fun applyGalleroCameraParams(
    resolution: CameraLiveScannerResolution?,
    module: CameraModule? = null,
    previewEnabled: Boolean? = null,
    flashEnabled: Boolean? = null,
    previewMode: CameraPreviewMode? = null,
    layout: FrameLayout,
    prioritization: CapturePhotoQualityPrioritization?,
    pinchToZoomEnabled: Boolean?,
    desiredResolution: Int? = null,
    minFocusDistanceLock: Boolean?,
    orientationLock: OrientationLockMode?,
    autoFocus: Boolean?,
    backgroundColor: Color?,
    snapAnimation: Boolean?,
    onTakePicture: (TakePictureActionListener) -> Unit = {},
    lock: Boolean?,
    zoomValue: ZoomCameraValue?,
    zoomRange: ComposeCameraZoomRange?,
) {
    // A supplied layout that is not an IGalleroCameraView gets only the background colour below.
    val cameraView = layout as? IGalleroCameraView
    // With no IGalleroCameraView, none of the camera effects enter the composition.
    if (cameraView != null) {
        if (previewEnabled != null) {
            LaunchedEffect(previewEnabled) {
                if (previewEnabled) cameraView.startPreview() else cameraView.stopPreview()
            }
        }

        if (flashEnabled != null) {
            LaunchedEffect(flashEnabled) {
                cameraView.useFlash(flashEnabled)
            }
        }

        // Keyed on the lambda's identity. A caller that passes a new lambda on each recomposition
        // gets a fresh listener each time, and every one of them takes the picture on the same
        // view.
        LaunchedEffect(onTakePicture) {
            onTakePicture(
                object : TakePictureActionListener {
                    override fun invoke() {
                        cameraView.takePicture(false)
                    }
                },
            )
        }

        if (module != null) {
            LaunchedEffect(module) {
                cameraView.setCameraModule(module.toSdk())
            }
        }

        if (desiredResolution != null) {
            // The value is forwarded unchanged to setAnalyzerFpsLimit.
            LaunchedEffect(desiredResolution) {
                cameraView.setAnalyzerFpsLimit(desiredResolution)
            }
        }

        if (resolution != null) {
            LaunchedEffect(resolution) {
                cameraView.setLiveScannerResolution(resolution)
            }
        }

        if (previewMode != null) {
            LaunchedEffect(previewMode) {
                cameraView.setPreviewMode(previewMode.toSdk())
            }
        }

        if (pinchToZoomEnabled != null) {
            LaunchedEffect(pinchToZoomEnabled) {
                cameraView.usePinchToZoom(pinchToZoomEnabled)
            }
        }

        if (snapAnimation != null) {
            LaunchedEffect(snapAnimation) {
                cameraView.setSnapAnimationEnabled(snapAnimation)
            }
        }

        if (zoomValue != null) {
            // Re-applied only when zoomValue is unequal to the previous key, so an equal value
            // from a later recomposition does not reset a zoom changed by pinching.
            LaunchedEffect(zoomValue) {
                cameraView.setPhysicalZoom(zoomValue.zoomFactor)
            }
        }

        if (zoomRange != null) {
            LaunchedEffect(zoomRange) {
                cameraView.setZoomRange(zoomRange)
            }
        }

        if (autoFocus != null) {
            LaunchedEffect(autoFocus) {
                cameraView.setAutoFocusOnTouch(autoFocus)
            }
        }

        if (prioritization != null) {
            LaunchedEffect(prioritization) {
                cameraView.setCapturePhotoQuality(prioritization)
            }
        }

        // The orientation lock is skipped on Android 15+ devices with a high screen density.
        val orientationLockAllowed = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
            LocalContext.current.resources.displayMetrics.densityDpi >= Constants.COMPATIBLE_LOCK_SCREEN_SIZE)
        // The allowed check is evaluated on each recomposition; when it is false the effect is not
        // composed and the view keeps whatever lock it already had.
        if (orientationLockAllowed && orientationLock != null) {
            LaunchedEffect(orientationLock) {
                cameraView.setOrientationLock(orientationLock)
            }
        }

        if (minFocusDistanceLock != null) {
            LaunchedEffect(minFocusDistanceLock) {
                cameraView.setMinFocusDistanceLock(minFocusDistanceLock)
            }
        }

        if (lock != null) {
            LaunchedEffect(lock) {
                cameraView.lockMinFocusDistance(lock)
            }
        }
    }

    // Runs for any layout, camera or not; a null colour keeps the existing background.
    LaunchedEffect(backgroundColor) {
        backgroundColor?.let { layout.setBackgroundColor(it.toArgb()) }
    }
}

// Shows [content] for the view when it can be cast to [R].
@Composable
private inline fun <T : View, reified R : View> T.cast(clazz: Class<R>, content: @Composable R.() -> Unit) {
    (this as? R)?.content()
}

private inline fun <T : View, reified R : View> T.castOrNull(clazz: Class<R>): R? = this as? R

private inline fun <T, reified R> T.castOrNull(clazz: Class<R>): R? = this as? R

/**
 * Returns the receiver when non-null; block runs only when the receiver is null, and its result is
 * returned without being stored.
 */
internal fun <T : View> T?.initIfNonExist(block: () -> T): T {
    return this ?: block()
}

/**
 * Builds a GalleroCameraXView that fills its parent and registers the pinch, open and picture
 * callbacks. It sets the lifecycle owner and then calls onViewCreated, so that callback receives a
 * fully wired view before the camera has opened.
 */
internal fun initCameraView(
    cameraOpened: MutableState<Boolean>,
    context: Context,
    flashEnabled: Boolean?,
    lifecycleOwner: LifecycleOwner,
    minFocusDistanceLock: Boolean?,
    onCameraOpened: (IGalleroCameraView) -> Unit,
    onPictureSnapped: (ImageRef, CaptureInfo) -> Unit,
    onPinchToZoom: (Float) -> Unit,
    onViewCreated: (IGalleroCameraView) -> Unit,
    pinchToZoomEnabled: Boolean?,
    zoomFactor: ZoomCameraValue?
): GalleroCameraXView {
    val cameraView = GalleroCameraXView(context, null)
    cameraView.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    // Passes each zoom ratio reached by pinching straight to onPinchToZoom.
    cameraView.pinchToZoomListener = (
        object : GalleroCameraXView.PinchToZoomCallback() {
            override fun onPinchedToValue(zoomRatio: Float) {
                onPinchToZoom(zoomRatio)
            }
        }
    )
    // On open, the fade flag turns true first, then continuous focus, then the values captured at
    // creation. onCameraOpened therefore sees a camera that already has them.
    cameraView.setCameraOpenCallback {
        cameraOpened.value = true
        cameraView.continuousFocus()
        setInitialCameraParams(
            cameraView, flashEnabled, zoomFactor, pinchToZoomEnabled, minFocusDistanceLock
        )
        onCameraOpened(cameraView)
    }
    // Every picture the view reports is forwarded with its capture info; the callback holds the
    // onPictureSnapped lambda from the first composition.
    cameraView.addPictureCallback(
        object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                onPictureSnapped(image, captureInfo)
            }
        }
    )

    // The lifecycle owner is the one current at first composition; a later owner is never assigned
    // to this view.
    cameraView.lifecycleOwner = lifecycleOwner
    onViewCreated(cameraView)
    return cameraView
}

/**
 * Applies only the non-null values. cameraFocusLock goes to lockMinFocusDistance, the same call
 * that the lock parameter drives in applyGalleroCameraParams.
 */
private fun setInitialCameraParams(
    cameraView: IGalleroCameraView,
    flashEnabled: Boolean?,
    zoom: ZoomCameraValue?,
    usePinchToZoom: Boolean?,
    cameraFocusLock: Boolean?,
) {
    flashEnabled?.let(cameraView::useFlash)
    zoom?.let { cameraView.setPhysicalZoom(it.zoomFactor) }
    usePinchToZoom?.let(cameraView::usePinchToZoom)
    cameraFocusLock?.let(cameraView::lockMinFocusDistance)
}

/**
 * Exhaustive when with no else branch, so adding a UI enum value stops compilation until a mapping
 * is added here.
 */
fun CameraPreviewMode.toSdk(): io.gallero.sdk.camera.CameraPreviewMode = when (this) {
    CameraPreviewMode.FILL_IN -> io.gallero.sdk.camera.CameraPreviewMode.FILL_IN
    CameraPreviewMode.FIT_IN -> io.gallero.sdk.camera.CameraPreviewMode.FIT_IN
}

/**
 * BACK_WIDEST has no SDK counterpart in this mapping and yields the same SDK BACK module as BACK.
 */
fun CameraModule.toSdk(): io.gallero.sdk.camera.CameraModule = when (this) {
    CameraModule.FRONT -> io.gallero.sdk.camera.CameraModule.FRONT
    CameraModule.BACK -> io.gallero.sdk.camera.CameraModule.BACK
    CameraModule.BACK_WIDEST -> io.gallero.sdk.camera.CameraModule.BACK
}
