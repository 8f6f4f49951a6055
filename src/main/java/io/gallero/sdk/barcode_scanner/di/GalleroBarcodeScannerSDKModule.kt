/*
 * Dagger module that turns a GalleroBarcodeScannerSDK.Configuration into bindings: it picks the
 * file IO processor from the encryption settings and the PDF image extractor from the extractor
 * type, sets the storage directory, and supplies the license manager, factories and UI result
 * storage and repository. The FileIOProcessor singleton feeds several others, since the image IO
 * binding returns the same object and both PDF extractors take it. Null sub-settings fall back to
 * unencrypted processing and the Android PDF writer extractor.
 */
package io.gallero.sdk.barcode_scanner.di

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.BarcodeDocumentParserFactory
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalLruStorage
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalRepository
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.di.DependencyCheckUtils
import io.gallero.sdk.exceptions.crypto.EncryptionInitException
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import javax.inject.Singleton

@Module
class GalleroBarcodeScannerSDKModule(
    val configuration: GalleroBarcodeScannerSDK.Configuration,
) {

    /**
     * Contributes the LRU storage to the multibound set; the cast is needed because the set is
     * typed by Any.
     */
    @Provides
    @IntoSet
    fun provideBarcodeScannerUiResultInternalLruStorage(): ResultStorage<Any> {
        @Suppress("UNCHECKED_CAST")
        return BarcodeScannerUiResultInternalLruStorage() as ResultStorage<Any>
    }

    @Singleton
    @Provides
    fun provideBarcodeScannerUiResultInternalRepository(
        storages: Set<@JvmSuppressWildcards ResultStorage<Any>>
    ): ResultRepository<Any> {
        // Selects by acceptedType, ignoring other storages in the set; first throws
        // NoSuchElementException if none accepts BarcodeScannerUiResultInternal.
        val storage = storages.first { it.acceptedType == BarcodeScannerUiResultInternal::class.java}
        @Suppress("UNCHECKED_CAST")
        return BarcodeScannerUiResultInternalRepository(storage as ResultStorage<BarcodeScannerUiResultInternal>) as ResultRepository<Any>
    }

    @Provides
    @Singleton
    fun provideFileIOProcessor(application: Application): FileIOProcessor {
        // A custom processor is used only with encryption on; for example useFileEncryption(false,
        // custom) still yields DefaultFileIOProcessor.
        return when {
            (configuration.fileStorageSettings?.encryptionEnabled == true) -> {
                val customFileIOProcessor = configuration.fileStorageSettings?.customFileIOProcessor
                if (customFileIOProcessor != null) {
                    customFileIOProcessor
                } else {
                    try {
                        EncryptedFileIOProcessor(application)
                    } catch (internalError: NoClassDefFoundError) {
                        throw EncryptionInitException("Could not initialize an encrypted image storage! Please, check that you added dependency on io.gallero:sdk-crypto-persistence:VERSION")
                    }
                }
            }
            else -> DefaultFileIOProcessor(application)
        }
    }

    @Provides
    @Singleton
    fun provideImageFileIOProcessor(
        fileIOProcessor: FileIOProcessor
    ): ImageFileIOProcessor {
        // Returning the same instance keeps image reads and writes on the same encryption choice
        // as other file IO.
        return fileIOProcessor
    }

    @Provides
    @Singleton
    fun providePdfImagesExtractor(
        fileIOProcessor: FileIOProcessor,
        application: Application
    ): PdfImagesExtractor {
        return when (configuration.pdfImagesExtractorSettings?.extractorType) {
            // The PDFIUM_IMAGES check, which pairs the PdfiumPdfImagesExtractor anchor class with
            // its Gradle dependency exception, runs before that class is constructed.
            PdfImagesExtractor.Type.PDFIUM -> {
                // NOTE: Code that requires extra dependency;
                // Check if dependency is correct or throw exception otherwise
                DependencyCheckUtils.checkDependency(BarcodeDependencyCheck.PDFIUM_IMAGES)

                PdfiumPdfImagesExtractor(fileIOProcessor, application)
            }

            // An unset extractor type falls back to the default extractor.
            PdfImagesExtractor.Type.ANDROID_PDF_WRITER,
            null -> DefaultPdfImagesExtractor(fileIOProcessor)
        }
    }

    /**
     * Unscoped, so each injection creates a new provider.
     */
    @Provides
    fun provideSdkComponentProvider(context: Context): SdkComponentProvider = SdkComponentProvider(context)

    /**
     * When no SDK files directory was configured, an empty path string is passed.
     */
    @Provides
    @Singleton
    fun providesBarcodeFileStorage(application: Application): BarcodeFileStorage =
        BarcodeFileStorage(application, configuration.sdkFilesDirectory?.path?: "")

    /**
     * Singleton, so SapProvider is asked once per component.
     */
    @Provides
    @Singleton
    fun providesSapManager(application: Application): SapManager {
        return SapProvider(application).get()
    }

    /**
     * Unscoped, so each request gets a new factory; the parser factory below works the same way.
     */
    @Provides
    fun galleroBarcodeScanner(): IBarcodeScannerFactory {
        return BarcodeScannerFactory()
    }

    @Provides
    fun galleroBarcodeDocumentParser(): IBarcodeDocumentParserFactory {
        return BarcodeDocumentParserFactory()
    }
}
