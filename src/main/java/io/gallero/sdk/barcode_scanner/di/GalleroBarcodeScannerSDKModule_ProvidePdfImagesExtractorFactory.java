/*
 * Builds a PdfImagesExtractor from the module using a FileIOProcessor and an Application. get()
 * reads both inputs from the providers supplied to create and passes them to the static method,
 * which throws if the module returns null. The component shown calls the static method directly
 * with its own cached inputs.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Provider;

import android.app.Application;
import dagger.internal.Preconditions;

import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public final class GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory implements Provider {
    private final GalleroBarcodeScannerSDKModule module;
    /**
     * This provider and the next are stored, not read, at construction, so their values are
     * fetched only when get() runs and again on every get().
     */
    private final Provider fileIOProcessorProvider;
    private final Provider applicationProvider;

    public GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory(GalleroBarcodeScannerSDKModule module, Provider fileIOProcessorProvider, Provider applicationProvider) {
        this.module = module;
        this.fileIOProcessorProvider = fileIOProcessorProvider;
        this.applicationProvider = applicationProvider;
    }

    public static GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory create(GalleroBarcodeScannerSDKModule module, Provider fileIOProcessorProvider, Provider applicationProvider) {
        return new GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory(module, fileIOProcessorProvider, applicationProvider);
    }

    public static PdfImagesExtractor providePdfImagesExtractor(GalleroBarcodeScannerSDKModule module, FileIOProcessor fileIOProcessor, Application application) {
        PdfImagesExtractor extractor = module.providePdfImagesExtractor(fileIOProcessor, application);
        // A null extractor from the module causes a NullPointerException here.
        Preconditions.checkNotNullFromProvides(extractor);
        return (PdfImagesExtractor) extractor;
    }

    @Override
    public PdfImagesExtractor get() {
        // Each call fetches fresh values from both providers; if they are cached wrappers, every
        // extractor shares the same inputs.
        return providePdfImagesExtractor(this.module, (FileIOProcessor) this.fileIOProcessorProvider.get(), (Application) this.applicationProvider.get());
    }
}
