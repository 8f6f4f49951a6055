/*
 * Entry point to the barcode scanning SDK that hands out scanners, document parsers, file storage,
 * PDF image extractors, file I/O processors and result repositories, all taken from one dependency
 * component. That component is held in the companion object, so every instance shares it, and
 * building an instance with a Configuration replaces it for all of them. Instances built without a
 * configuration only work once a component already exists; otherwise construction throws
 * IllegalStateException. Disk-space queries go to a separate StorageSpaceAware object created per
 * instance.
 */
package io.gallero.sdk.barcode_scanner

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context

import io.gallero.common.Result
import io.gallero.sdk.LicensableSdk
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScanningSdk
import io.gallero.sdk.barcode_scanner.di.AndroidModule
import io.gallero.sdk.barcode_scanner.di.DaggerGalleroBarcodeScannerSDKComponent
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKModule
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.StorageSpaceAware
import io.gallero.sdk.persistence.StorageSpaceAwareImpl
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui.result.ResultRepository

import java.io.File
import java.util.NoSuchElementException

open class GalleroBarcodeScannerSDK : StorageSpaceAware, LicensableSdk, BarcodeScanningSdk {

    /**
     * Receives the three disk-space calls; it is built from the constructor's context and the
     * configured files directory.
     */
    var storageAware: StorageSpaceAware

    // Public constructors

    constructor(context: Context) : this(context, null)

    constructor(activity: Activity) : this(activity, null)

    constructor(service: Service) : this(service, null)

    constructor(application: Application) : this(application, null)

    /**
     *  Builds the SDK component when a configuration is given; without one the SDK must already be initialized.
     *
     *  @param context a context
     *  @param configuration a configuration of the SDK
     */
    constructor(context: Context, configuration: Configuration?) {
        // Only a non-null configuration builds a new component, using the application context so
        // it does not hold onto an Activity or Service.
        if (configuration != null) {
            val appContext: Application = context.applicationContext as Application
            galleroBarcodeScannerSDKComponent =
                DaggerGalleroBarcodeScannerSDKComponent.builder()
                    .androidModule(AndroidModule(appContext))
                    .galleroBarcodeScannerSDKModule(
                        GalleroBarcodeScannerSDKModule(
                            configuration
                        )
                    )
                    .build()
        }
        // When the configuration or its directory is null, an empty string is passed as the path.
        storageAware = StorageSpaceAwareImpl(context, configuration?.sdkFilesDirectory?.path ?: "")

        // Runs only to check that a component exists, so a missing component fails here with
        // IllegalStateException rather than later.
        withSdkComponent { sapManager() }
    }

    /**
     * SDK license information.
     *
     * @return license information.
     */
    override val licenseInfo: LicenseInfo
        get() = galleroBarcodeScannerSDKComponent!!.sapManager().getLicenseInfo()

    /**
     * Each of the three disk-space methods only delegates to storageAware.
     */
    override fun getAvailableDiskSpace(): Long {
        return storageAware.getAvailableDiskSpace()
    }

    override fun getTotalDiskSpace(): Long {
        return storageAware.getTotalDiskSpace()
    }

    override fun getUsedDiskSpace(): Long {
        return storageAware.getUsedDiskSpace()
    }

    /**
     * The factory result comes back as Any? and is cast unchecked, so a type mismatch would show
     * only where the Result's value is used.
     */
    override fun createBarcodeScanner(configuration: BarcodeScannerConfiguration): Result<BarcodeScanner> {
        @Suppress("UNCHECKED_CAST")
        return withSdkComponent { barcodeScannerFactory().create(configuration) } as Result<BarcodeScanner>
    }

    override fun createBarcodeDocumentParser(acceptedFormats: List<BarcodeDocumentFormat>): Result<BarcodeDocumentParser> {
        @Suppress("UNCHECKED_CAST")
        return withSdkComponent { barcodeDocumentParserFactory().create(acceptedFormats) } as Result<BarcodeDocumentParser>
    }

    /**
     * Like the other providers, this throws IllegalStateException without a component and
     * ClassCastException if the provider returns another type.
     */
    override fun createBarcodeFileStorage(): BarcodeFileStorage {
        return withSdkComponent { provideBarcodeFileStorage() } as BarcodeFileStorage
    }

    fun createPdfImagesExtractor(): PdfImagesExtractor {
        return withSdkComponent { providePdfImagesExtractor() } as PdfImagesExtractor
    }

    fun fileIOProcessor(): FileIOProcessor {
        return withSdkComponent { provideFileIOProcessor() } as FileIOProcessor
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> resultRepositoryForClass(clazz: Class<T>): ResultRepository<T> {
        // Returns the first repository in iteration order whose acceptedType equals clazz exactly,
        // so a subclass does not match; with no component the !! throws NullPointerException
        // rather than the IllegalStateException used elsewhere.
        for (resultRepository in galleroBarcodeScannerSDKComponent?.resultRepositories()!!) {
            if (clazz == resultRepository.acceptedType) {
                return resultRepository as ResultRepository<T>
            }
        }
        // Thrown when no repository's acceptedType equals clazz.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Input for building the component; by default file storage has encryption disabled and no PDF
     * extractor settings are set.
     */
    data class Configuration(
        /**
         * @property sdkFilesDirectory directory to save SDK-related files to.
         * @property fileStorageSettings settings that determine how files that are generated within the SDK should be stored.
         * @property pdfImagesExtractorSettings optional settings for an images extractor.
         */
        val sdkFilesDirectory: File?,
        var fileStorageSettings: FileStorageSettings = FileStorageSettings.Builder().useFileEncryption(false).build(),
        var pdfImagesExtractorSettings: PdfImagesExtractorSettings? = null
    )

    companion object {
        /**
         * Shared by all instances; null until some constructor is given a configuration.
         */
        internal var galleroBarcodeScannerSDKComponent: GalleroBarcodeScannerSDKComponent? = null

        /**
         * Reads the component once into a local, so the body runs against a single non-null value
         * even if the field is reassigned meanwhile.
         */
        private fun withSdkComponent(body: GalleroBarcodeScannerSDKComponent.() -> Any?): Any? {
            val component = galleroBarcodeScannerSDKComponent
                ?: throw IllegalStateException("Gallero SDK is not initialized. Please use GalleroBarcodeScannerSDKInitializer for the first SDK initialization.")
            return component.body()
        }
    }
}
