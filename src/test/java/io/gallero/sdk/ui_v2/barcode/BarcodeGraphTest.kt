package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.ui.camera.mock.idleFor
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Idles the main looper until [done]: the graph's view models work on Dispatchers.Default. */
internal fun idleUntil(done: () -> Boolean) = repeat(250) { if (!done()) { Thread.sleep(20); idleFor(10) } }

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeGraphTest {
    @Test
    fun screenTakesTheViewModelOfItsUseCaseFromTheGraph() {
        // begins behind the licence check: the refused SDK still builds the graph
        GalleroBarcodeScannerSDKInitializer().initialize(RuntimeEnvironment.getApplication())
        listOf(
            SingleScanningMode() to SingleScanningUseCaseViewModel::class.java,
            MultipleScanningMode() to MultipleScanningUseCaseViewModel::class.java,
            FindAndPickScanningMode() to FindAndPickUseCaseViewModel::class.java,
        ).forEach { (useCase, modelClass) ->
            val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
            val configuration = BarcodeScannerScreenConfiguration().apply { this.useCase = useCase }
            controller.get().setContent { BarcodeScannerView(configuration = configuration, onResult = {}, onCancel = {}) }
            idleFor(100)
            val model: BaseBarcodeViewModel = ViewModelProvider(controller.get())[modelClass.name, modelClass]
            assertSame(configuration, model.configuration)
            controller.destroy()
        }
    }
}
