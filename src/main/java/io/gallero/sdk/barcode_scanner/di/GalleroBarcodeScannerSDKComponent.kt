/*
 * Declares the accessors SDK code calls to reach factories, the application and context, the PDF
 * image extractor, the license manager, file storage, both file IO processors and the result
 * repositories; the image IO processor is the same instance as the file IO processor.
 */
package io.gallero.sdk.barcode_scanner.di

import android.app.Application
import android.content.Context
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.result.ResultRepository

/**
 * Accessors into the SDK object graph. GalleroBarcodeScannerSDKModule supplies the bindings.
 */
interface GalleroBarcodeScannerSDKComponent {

    fun barcodeScannerFactory(): IBarcodeScannerFactory
    fun barcodeDocumentParserFactory(): IBarcodeDocumentParserFactory

    fun provideContext(): Context

    fun provideApplication(): Application

    fun providePdfImagesExtractor(): PdfImagesExtractor

    fun sapManager(): SapManager

    fun provideBarcodeFileStorage(): BarcodeFileStorage

    fun provideFileIOProcessor(): FileIOProcessor

    fun provideImageFileIOProcessor(): ImageFileIOProcessor

    /**
     * Suppressing wildcards keeps the Java signature as Set<ResultRepository<Object>>, so it
     * matches the bound set type exactly.
     */
    @JvmSuppressWildcards
    fun resultRepositories(): Set<ResultRepository<Any>>

}
