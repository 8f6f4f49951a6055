/*
 * Checks that the barcode scanner screen shows its camera permission screen when the camera
 * permission was never granted. The screen is identified by the configuration's enableCameraTitle
 * text. The view model is given Result.InvalidLicenseError as its scanner result, so no working
 * scanner is needed for the check.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import io.gallero.common.Result
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScannerPermissionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun withoutCameraPermissionThePermissionScreenShows() {
        val configuration = BarcodeScannerScreenConfiguration()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The factory runs only if this activity holds no SingleScanningUseCaseViewModel yet.
        val model = ViewModelProvider(activity, viewModelFactory {
            initializer {
                SingleScanningUseCaseViewModel(
                    configuration, BarcodeNativeConfiguration(), Result.InvalidLicenseError(), Dispatchers.Main, false, StubSoundController(),
                )
            }
        })[SingleScanningUseCaseViewModel::class.java]
        activity.setContent {
            BarcodeScannerView(Modifier, model, {}, {}, {})
        }
        // Once the clock stops advancing on its own, the lookup sees the screen as composed,
        // without its animations being run forward.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText(configuration.cameraPermission.enableCameraTitle.text).assertExists()
    }
}
