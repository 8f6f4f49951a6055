package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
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
        GalleroBarcodeScannerSDKInitializer().initialize(activity.application)
        activity.setContent {
            BarcodeScannerView(Modifier, configuration, {}, {}, {})
        }
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText(configuration.cameraPermission.enableCameraTitle.text).assertExists()
    }
}
