package io.gallero.sdk.ui_v2.common.components

import android.app.Application

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraPermissionScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)

    private fun show(content: @Composable () -> Unit) {
        activity.setup().get().setContent(content = content)
    }

    @After
    fun close() {
        activity.destroy()
    }

    @Test
    fun permissionScreenShowsItsTextsAndCloses() {
        var closed = 0
        val screen = CameraPermissionScreen()
        show {
            GalleroCameraPermissionView(permissionConfig = screen, onClose = { closed++ })
        }
        compose.onNodeWithText(screen.enableCameraTitle.text).assertExists()
        compose.onNodeWithText(screen.closeButton.text).performClick()
        assertEquals(1, closed)
    }
}
