/*
 * Builds the barcode scanner's object graph from an AndroidModule and a
 * GalleroBarcodeScannerSDKModule, and hands its parts out through the component interface. The
 * constructor sets up cached providers for the application, context, SapManager, FileIOProcessor
 * and result storage. Each accessor then either reads one of those caches or calls a module
 * factory, passing it cached inputs. Every accessor reads the module or a field the constructor
 * assigns, so none of them may run before construction ends.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

import android.app.Application;
import android.content.Context;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory;
import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Collections;
import java.util.Set;

/**
 * Component that wires the module's factories together. Values read through the provider fields
 * come from DoubleCheck wrappers. The other methods call the static factory methods
 * directly, so each call reaches the module again.
 */
public final class GalleroBarcodeScannerSDKComponentImpl implements GalleroBarcodeScannerSDKComponent {
    /**
     * The provider fields are raw types, so get() returns Object and each read below casts to the
     * expected type.
     */
    public final Provider applicationProvider;
    public final Provider contextProvider;
    public final GalleroBarcodeScannerSDKModule module;
    public final Provider resultStorageProvider;
    public final Provider sapManagerProvider;
    public final Provider fileIOProcessorProvider;

    public GalleroBarcodeScannerSDKComponentImpl(AndroidModule androidModule, GalleroBarcodeScannerSDKModule module) {
        this.module = module;
        this.applicationProvider = DoubleCheck.provider(AndroidModule_ProvidesApplicationFactory.create(androidModule));
        // This must come after applicationProvider is assigned, because create stores the provider
        // value it is handed; reversing the two lines would give the factory null.
        this.sapManagerProvider = DoubleCheck.provider(GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory.create(module, this.applicationProvider));
        // Same ordering rule as above: this factory also holds applicationProvider, so it must be
        // created after that field is set.
        this.fileIOProcessorProvider = DoubleCheck.provider(GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory.create(module, this.applicationProvider));
        this.contextProvider = DoubleCheck.provider(AndroidModule_ProvidesContextFactory.create(androidModule));
        // The storage factory depends only on the module, so it can be created at any point in the
        // constructor.
        this.resultStorageProvider = DoubleCheck.provider(GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory.create(module));
    }

    @Override
    public final IBarcodeDocumentParserFactory barcodeDocumentParserFactory() {
        // Each call goes through the static helper, which throws if the module returns null
        // instead of passing null to the caller.
        return GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory.galleroBarcodeDocumentParser(this.module);
    }

    @Override
    public final IBarcodeScannerFactory barcodeScannerFactory() {
        return GalleroBarcodeScannerSDKModule_GalleroBarcodeScannerFactory.galleroBarcodeScanner(this.module);
    }

    @Override
    public final Application provideApplication() {
        return (Application) this.applicationProvider.get();
    }

    @Override
    public final BarcodeFileStorage provideBarcodeFileStorage() {
        // Only the Application is cached. The module is asked again on each call, so whether
        // callers share one BarcodeFileStorage is up to the module.
        return GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory.providesBarcodeFileStorage(this.module, (Application) this.applicationProvider.get());
    }

    @Override
    public final Context provideContext() {
        return (Context) this.contextProvider.get();
    }

    @Override
    public final FileIOProcessor provideFileIOProcessor() {
        return (FileIOProcessor) this.fileIOProcessorProvider.get();
    }

    @Override
    public final ImageFileIOProcessor provideImageFileIOProcessor() {
        // Every processor built here receives the same cached FileIOProcessor, even though the
        // module runs again on each call.
        return GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory.provideImageFileIOProcessor(this.module, (FileIOProcessor) this.fileIOProcessorProvider.get());
    }

    @Override
    public final PdfImagesExtractor providePdfImagesExtractor() {
        // Both arguments come from caches, so repeated extractors share one FileIOProcessor and
        // one Application.
        return GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory.providePdfImagesExtractor(this.module, (FileIOProcessor) this.fileIOProcessorProvider.get(), (Application) this.applicationProvider.get());
    }

    @Override
    public final Set resultRepositories() {
        // The one cached ResultStorage is placed in an immutable one-element set and passed to the
        // module. The repository it returns is wrapped in a second immutable one-element set, and
        // both sets are rebuilt on every call.
        return Collections.singleton(GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory.provideBarcodeScannerUiResultInternalRepository(this.module, Collections.singleton((ResultStorage) this.resultStorageProvider.get())));
    }

    @Override
    public final SapManager sapManager() {
        return (SapManager) this.sapManagerProvider.get();
    }
}
