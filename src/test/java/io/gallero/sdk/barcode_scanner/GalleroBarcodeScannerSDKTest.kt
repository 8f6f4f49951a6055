/*
 * Exercises the SDK entry points: the initializer, which sets up licensing and the dependency
 * graph, and the SDK facade, which throws until that graph exists and afterwards hands out
 * services from it. Without a valid key the licence status is a failure. A key can come from the
 * initializer or from the app's manifest metadata, and a refused key is reported to the licence
 * error handler. The tests share process-wide state (the static component, the licence singleton
 * and ImageRef's storage crypting provider), so some of them clear that state before use.
 */
package io.gallero.sdk.barcode_scanner

import android.app.Application
import android.os.Bundle
import android.os.Looper
import io.gallero.common.Result
import io.gallero.sap.isValid
import io.gallero.sdk.SdkInitializer
import io.gallero.sdk.barcode.BarcodeDocumentParserFactory
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleroBarcodeScannerSDKTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun sdkBeforeInitializationFails() {
        // The component is static and may already be set by another test, so it is cleared to
        // reach the uninitialized case.
        GalleroBarcodeScannerSDK.galleroBarcodeScannerSDKComponent = null
        val e = assertThrows(IllegalStateException::class.java) { GalleroBarcodeScannerSDK(app) }
        assertTrue(e.message!!.contains("not initialized"))
    }

    @Test
    fun initializeWithKeyIsRefusedAndTellsTheHandler() {
        val told = mutableListOf<LicenseStatus>()
        // An arbitrary key is refused, so the returned info is not valid.
        val info = GalleroBarcodeScannerSDKInitializer()
            .license(app, "any-key")
            .licenseErrorHandler { status, _, _ -> told += status }
            .initialize(app)
        // Idled so that a report posted to the main looper has run before told is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(info.isValid)
        assertEquals(listOf(info.status), told)
        // Even with a refused licence the SDK counts as initialized, so the facade can be built,
        // and it shows the same status.
        assertTrue(SdkInitializer.getImplementation().isInitialized)
        assertEquals(info.status, GalleroBarcodeScannerSDK(app).licenseInfo.status)
    }

    @Test
    fun initializeWithoutKeyReadsTheManifestKey() {
        // No key is passed and the manifest has none yet, which gives FAILURE_NOT_SET.
        val noKey = GalleroBarcodeScannerSDKInitializer().initialize(app).status
        // Robolectric's mutable package info lets the test put a key into the application
        // metadata. The changed status below shows that the initializer reads it when no key is
        // passed.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("GALLERO_SDK_LICENSE_KEY", "manifest-key") }
        val manifestKey = GalleroBarcodeScannerSDKInitializer().initialize(app).status

        assertEquals(LicenseStatus.FAILURE_NOT_SET, noKey)
        // A key that is present but not accepted gives FAILURE_INVALID, a different status from a
        // missing key.
        assertEquals(LicenseStatus.FAILURE_INVALID, manifestKey)
    }

    @Test
    fun sdkHandsOutServicesFromOneGraph() {
        GalleroBarcodeScannerSDKInitializer().initialize(app)
        val sdk = GalleroBarcodeScannerSDK(app)
        val component = GalleroBarcodeScannerSDK.galleroBarcodeScannerSDKComponent!!

        assertTrue(component.barcodeScannerFactory() is BarcodeScannerFactory)
        assertTrue(component.barcodeDocumentParserFactory() is BarcodeDocumentParserFactory)
        assertTrue(sdk.createBarcodeFileStorage() is BarcodeFileStorage)
        assertTrue(sdk.createPdfImagesExtractor() is DefaultPdfImagesExtractor)
        // Two facades and the component all return the same fileIOProcessor instance, so it is a
        // single object in the graph.
        assertSame(sdk.fileIOProcessor(), GalleroBarcodeScannerSDK(app).fileIOProcessor())
        assertSame(sdk.fileIOProcessor(), component.provideImageFileIOProcessor())
        assertSame(SapSingleton.getInstance(), component.sapManager())
        // createBarcodeScanner returns a Result rather than throwing, and here it succeeds with no
        // licence key set.
        assertTrue(sdk.createBarcodeScanner(BarcodeScannerConfiguration()) is Result.Success)
        val resultType = BarcodeScannerUiResultInternal::class.java
        // The repository reports the class it was created for as its accepted type.
        assertEquals(resultType, sdk.resultRepositoryForClass(resultType).acceptedType)
    }

    @Test
    fun fileEncryptionPicksTheEncryptingProcessor() {
        GalleroBarcodeScannerSDKInitializer().useFileEncryption(true).initialize(app)
        assertTrue(GalleroBarcodeScannerSDK(app).fileIOProcessor().useEncryption)
        // The crypting provider is a static on ImageRef. Clearing it here means the second
        // initialization starts without the provider the first one set.
        ImageRef.setStorageCryptingProvider(null)
        GalleroBarcodeScannerSDKInitializer().useFileEncryption(false).initialize(app)
        assertFalse(GalleroBarcodeScannerSDK(app).fileIOProcessor().useEncryption)
    }
}
