/*
 * Drives the barcode info dialog and its error variant directly in a Robolectric-built activity,
 * with no camera or view model involved. Each test composes one dialog through show, finds nodes
 * by the texts the scanning mode's configuration supplies, clicks a button and checks that the
 * matching callback ran exactly once. The first test also waits for the mapped image to reach the
 * screen: it renders the decor view into a bitmap and counts blue pixels. The After hook destroys
 * the activity the tests share.
 */
package io.gallero.sdk.ui_v2.barcode

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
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
class BarcodeSheetTest {
    /**
     * The empty rule does not launch an activity of its own; it tests whatever is composed into
     * the activity built below.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * One controller per test instance: show runs its setup before setting content, and close
     * destroys it.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java)

    /**
     * Each test calls this once, because the activity is set up here rather than in a Before hook.
     */
    private fun show(content: @Composable () -> Unit) {
        activity.setup().get().setContent(content = content)
    }

    @After
    fun close() {
        activity.destroy()
    }

    @Test
    fun sheetShowsMappedDataAndSubmits() {
        // Counting the clicks lets the assertion tell one click apart from none or a repeat.
        var submitted = 0
        val mode = SingleScanningMode()
        // the mapper's image: a blue square in a file
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "item.png")
        // A 70 × 70 image gives 4900 blue pixels at its own size, against the 1000 the wait below
        // needs.
        image.outputStream().use { Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        show {
            BarcodeInfoDialog(
                useCase = mode,
                data = BarcodeFormattedData("uuid", "Mapped title", "Mapped subtitle", image.path),
                closeClick = {},
                submitClick = { submitted++ },
            )
        }
        // The title and subtitle are taken straight from BarcodeFormattedData, so this shows the
        // dialog renders the mapped fields as given.
        compose.onNodeWithText("Mapped title").assertExists()
        compose.onNodeWithText("Mapped subtitle").assertExists()
        val view = activity.get().window.decorView
        // Coil loads it off the main thread and hands it over through the main looper
        compose.waitUntil(5000) {
            ShadowLooper.idleMainLooper()
            val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            IntArray(screen.width * screen.height).also { screen.getPixels(it, 0, screen.width, 0, 0, screen.width, screen.height) }.count { it == Color.BLUE } > 1000
        }
        // The submit label is read from the mode's configuration rather than hard-coded.
        compose.onNodeWithText(mode.submitButton.text).performClick()
        assertEquals(1, submitted)
    }

    @Test
    fun mappingErrorOffersRetry() {
        var retried = 0
        // The error dialog takes only the mapping section of the mode's configuration, which is
        // where its title and retry label come from.
        val mapping = SingleScanningMode().barcodeInfoMapping
        show {
            BarcodeInfoDialogError(config = mapping, discardClick = {}, retryClick = { retried++ })
        }
        compose.onNodeWithText(mapping.errorState.title.text).assertExists()
        compose.onNodeWithText(mapping.errorState.retryButton.text).performClick()
        assertEquals(1, retried)
    }
}
