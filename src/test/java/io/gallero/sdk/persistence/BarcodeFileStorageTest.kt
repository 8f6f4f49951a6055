/*
 * Checks where BarcodeFileStorage puts its barcode image folder. With no base path it sits under
 * gallero-sdk in the app's files directory, and with a base path it sits directly under that path.
 * Cleanup must empty the folder while leaving it in place and listable.
 */
package io.gallero.sdk.persistence

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeFileStorageTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun imagesDirectoryIsUnderTheSdkDirectoryOrTheAppFilesAndCleanupEmptiesIt() {
        assertEquals(File(app.filesDir, "gallero-sdk/barcode_images"), BarcodeFileStorage(app, null).getBarcodeImagesDirectory())

        val storage = BarcodeFileStorage(app, tmp.root.path)
        val dir = storage.getBarcodeImagesDirectory()
        assertEquals(File(tmp.root, "barcode_images"), dir)
        // Writing straight into dir works only because getBarcodeImagesDirectory has already
        // created it.
        File(dir, "a.jpg").writeText("a")
        File(dir, "b.jpg").writeText("b")
        storage.cleanupBarcodeImagesDirectory()
        assertTrue(dir.listFiles()!!.isEmpty())
    }
}
