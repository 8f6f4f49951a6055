/*
 * Holds shared helpers for the barcode screen tests, and checks that the barcode view model graph
 * returns the right view model class for each scanning use case. idleUntil polls a condition,
 * alternating real sleeps with main-looper time, for at most 250 rounds. showScannerScreen grants
 * the permission, sets the mock camera image and runs the SDK initializer, then composes the
 * configuration-driven BarcodeScannerView. Both this file's test and showScannerScreen run the
 * initializer without a licence and rely on the graph being built anyway.
 */
package io.gallero.sdk.ui_v2.barcode

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import io.gallero.common.Result
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui.camera.mock.mockCameraType
import io.gallero.sdk.ui.camera.mock.writePng
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Idles the main looper until [done]: the graph's view models work on Dispatchers.Default. */
internal fun idleUntil(done: () -> Boolean) = repeat(250) { if (!done()) { Thread.sleep(20); idleFor(10) } }

/**
 * The scanner screen in the activity, its camera permission granted and its mock camera showing the image; begun
 * behind the licence check: the refused SDK still builds the graph the screen takes its view model from.
 */
internal fun ComponentActivity.showScannerScreen(
    image: Bitmap,
    configuration: BarcodeScannerScreenConfiguration,
    onResult: (BarcodeScannerUiResult) -> Unit,
    onCancel: (Result.Failure) -> Unit,
    onAction: (IForceCloseCallback) -> Unit = {},
) {
    // Granted before the content is set, so that the screen opens on the camera.
    shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
    // writePng writes into this activity's cache dir; the camera type set here is global and stays
    // in effect until a test resets it.
    GalleroCameraViewConfigurationProvider.cameraViewType = mockCameraType(writePng(image, "image.png"))
    // Must run before setContent, because the composed screen takes its view model from the graph
    // that the initializer builds.
    GalleroBarcodeScannerSDKInitializer().initialize(application)
    setContent { BarcodeScannerView(Modifier, configuration, onResult, onCancel, onAction) }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeGraphTest {
    @Test
    fun graphHandsOutTheViewModelOfEachUseCase() {
        // begins behind the licence check: the refused SDK still builds the graph
        GalleroBarcodeScannerSDKInitializer().initialize(RuntimeEnvironment.getApplication())
        // One activity serves all three use cases; each model class is its own ViewModelProvider
        // key, so no model carries over between iterations.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        listOf(
            SingleScanningMode() to SingleScanningUseCaseViewModel::class.java,
            MultipleScanningMode() to MultipleScanningUseCaseViewModel::class.java,
            FindAndPickScanningMode() to FindAndPickUseCaseViewModel::class.java,
        ).forEach { (useCase, modelClass) ->
            val configuration = BarcodeScannerScreenConfiguration().apply { this.useCase = useCase }
            // The factory comes from the injector built for this activity and configuration, and
            // is given an empty Bundle.
            val factory = barcodeViewModelInjector(controller.get(), configuration).getFactory(Bundle())
            val model: BaseBarcodeViewModel = ViewModelProvider(controller.get(), factory)[modelClass]
            // assertSame requires that exact class rather than a subclass, and the same
            // configuration instance rather than a copy.
            assertSame(modelClass, model.javaClass)
            assertSame(configuration, model.configuration)
        }
        controller.destroy()
    }
}
