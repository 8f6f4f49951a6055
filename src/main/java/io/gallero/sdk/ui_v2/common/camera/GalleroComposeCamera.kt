/*
 * Shows a Compose camera screen driven by a view model's state flows, and keeps the camera view
 * composed only while the view model's screenState is Shown. handleScreenLifecycle sets that state
 * from lifecycle resume and pause events, from first composition and from disposal. Picture
 * requests travel from the view model's takePictureAction flow to the listener that the camera
 * view hands back through onTakePicture. When the camera opens, its supported zoom range is stored
 * on the view model before onCameraReady runs. checkPermission runs a block keyed on the camera
 * permission's granted flag and asks for the permission while it is denied without rationale.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.components.ArComposeView
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration
import io.gallero.sdk.ui_v2.common.components.FinderOverlay
import kotlinx.coroutines.CoroutineScope

@Composable
fun GalleroComposeCamera(
    modifier: Modifier = Modifier.fillMaxSize(),
    viewModelProvider: () -> GalleroComposeCameraViewModel,
    backgroundColor: Color = Color.Black,
    configuration: FinderConfiguration? = null,
    arContent: @Composable () -> Unit = {},
    onPictureTaken: ((ImageRef, CaptureInfo) -> Unit)? = null,
    onCameraViewCreated: (IGalleroCameraView) -> Unit = {},
    onCameraReady: (IGalleroCameraView) -> Unit = {}
) {
    // Held in Compose state and null until the camera view reports its listener, so picture
    // requests collected before then do nothing.
    var takePictureActionListener: TakePictureActionListener? by remember {
        mutableStateOf<TakePictureActionListener?>(null)
    }

    // The provider is called once per composition lifetime, and a different provider passed on
    // later recompositions is ignored.
    val cameraViewModel = remember { viewModelProvider() }

    cameraViewModel.handleScreenLifecycle()

    val screenState by cameraViewModel.screenState.collectAsState()

    // While Hidden, the whole block leaves composition, which cancels the collector below and
    // drops the camera view; showing again builds both anew.
    if (screenState == ScreenState.Shown) {

        // Forwards picture requests of the view model to the camera's listener.
        LaunchedEffect(key1 = "TakePictureAction") {
            // The constant key starts this collection once per Shown period instead of restarting
            // it on each recomposition.
            cameraViewModel.takePictureAction.collect {
                takePictureActionListener?.invoke()
            }
        }

        val context = LocalContext.current

        val cameraModule by cameraViewModel.cameraModule.collectAsState()
        val previewEnabled = cameraViewModel.previewEnabled.collectAsState().value
        val cameraPreviewMode by cameraViewModel.cameraPreviewMode.collectAsState()
        val captureQualityPrioritization = cameraViewModel.captureQualityPrioritization
        val flashEnabled by cameraViewModel.flashEnabled.collectAsState()
        val analyzerFrameSize by cameraViewModel.analyzerFrameSize.collectAsState()
        val fpsLimit by cameraViewModel.fpsLimit.collectAsState()
        val minFocusDistanceLock by cameraViewModel.minFocusDistanceLock.collectAsState()
        val orientationLockMode by cameraViewModel.orientationLockMode.collectAsState()
        val pinchToZoomEnabled by cameraViewModel.pinchToZoomEnabled.collectAsState()
        val snapAnimationEnabled = cameraViewModel.snapAnimationEnabled.collectAsState().value
        val touchToFocusEnabled = cameraViewModel.touchToFocusEnabled.collectAsState().value
        val zoomState by cameraViewModel.zoomState.collectAsState()
        val zoomRangeState by cameraViewModel.zoomRange.collectAsState()

        // Rebuilt on every recomposition from the current min and max ratios of the collected zoom
        // range.
        val zoomRange = ComposeCameraZoomRange(
            zoomRangeState.minZoomRatio,
            zoomRangeState.maxZoomRatio
        )

        GalleroComposeCameraView(
            modifier = modifier,
            resolution = analyzerFrameSize,
            arViewProvider = { createArComposeView(context, arContent) },
            content = { FinderOverlay(configuration) },
            module = cameraModule,
            previewEnabled = previewEnabled,
            previewMode = cameraPreviewMode,
            prioritization = captureQualityPrioritization,
            flashEnabled = flashEnabled,
            desiredResolution = fpsLimit,
            minFocusDistanceLock = minFocusDistanceLock,
            orientationLock = orientationLockMode,
            pinchToZoomEnabled = pinchToZoomEnabled,
            backgroundColor = backgroundColor,
            snapAnimation = snapAnimationEnabled,
            onTakePicture = { takePictureActionListener = it },
            autoFocus = touchToFocusEnabled,
            zoomFactor = zoomState,
            zoomRange = zoomRange,
            onViewCreated = onCameraViewCreated,
            onCameraOpened = { onCameraConfigured(cameraViewModel, onCameraReady, it) },
            onPinchToZoom = { ::pinchToZoom.invoke(cameraViewModel, it) },
            onPictureSnapped = onPictureTaken ?: cameraViewModel::onPictureTaken
        )
    }
}

private fun pinchToZoom(
    cameraViewModel: GalleroComposeCameraViewModel,
    zoomFactor: Float
) {
    cameraViewModel.onPinchToZoom(zoomFactor)
}

@Composable
fun GalleroComposeCameraViewModel.handleScreenLifecycle() {
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // Shows the camera on resume and hides it on pause.
    DisposableEffect(true) {
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                screenState.value = ScreenState.Shown
            }

            override fun onPause(owner: LifecycleOwner) {
                screenState.value = ScreenState.Hidden
            }
        }
        // An observer added to a lifecycle that is already resumed gets onResume at once, so the
        // state becomes Shown right away.
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    // Marks the screen Shown on first composition even if no resume event arrives.
    LaunchedEffect(true) {
        screenState.value = ScreenState.Shown
    }

    // Leaving composition forces Hidden, so the view model does not stay Shown after the screen is
    // gone.
    DisposableEffect(true) {
        onDispose {
            screenState.value = ScreenState.Hidden
        }
    }
}

private fun onCameraConfigured(
    cameraViewModel: GalleroComposeCameraViewModel,
    onCameraReady: (IGalleroCameraView) -> Unit,
    cameraView: IGalleroCameraView
) {
    // Copied before onCameraReady so the callback already sees the camera's range on the view
    // model.
    cameraViewModel.supportedZoomRange = cameraView.supportedZoomRange
    onCameraReady(cameraView)
}

private fun createArComposeView(
    context: Context,
    arContent: @Composable () -> Unit
): View = ArComposeView(context).apply {
    // The AR content is composed inside the Android view, so it can be handed to the camera view
    // as a plain View.
    setContent {
        arContent()
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
@NonRestartableComposable
fun checkPermission(
    cameraPermissionState: PermissionState,
    permissionGrantedBlock: CoroutineScope.() -> Unit
) {
    // The block is the effect itself, so it runs in a coroutine on first composition and again
    // each time the granted flag changes, whichever way it changes.
    LaunchedEffect(cameraPermissionState.status.isGranted, permissionGrantedBlock)

    // Denied(false) means denied with no rationale to show; while that holds outside preview
    // tooling, the request is launched after each successful composition.
    if (cameraPermissionState.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
        SideEffect {
            cameraPermissionState.launchPermissionRequest()
        }
    }
}
