/*
 * Asks the module for a BarcodeFileStorage built from an Application. The component calls the
 * static method with its cached Application, so each request reaches the module again. get() does
 * the same, but takes the Application from the provider given to create.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Provider;

import android.app.Application;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.BarcodeFileStorage;

public final class GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory implements Provider {
    private final GalleroBarcodeScannerSDKModule module;
    /**
     * Read only inside get(), never at construction, so the Application is resolved at the moment
     * storage is requested.
     */
    private final Provider applicationProvider;

    public GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory(GalleroBarcodeScannerSDKModule module, Provider applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory create(GalleroBarcodeScannerSDKModule module, Provider applicationProvider) {
        return new GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory(module, applicationProvider);
    }

    public static BarcodeFileStorage providesBarcodeFileStorage(GalleroBarcodeScannerSDKModule module, Application application) {
        BarcodeFileStorage storage = module.providesBarcodeFileStorage(application);
        // Throws a NullPointerException if the module returns no storage, so no null escapes.
        Preconditions.checkNotNullFromProvides(storage);
        return storage;
    }

    @Override
    public BarcodeFileStorage get() {
        // Each call produces whatever the module returns for that call; caching, if any, belongs
        // to the caller.
        return providesBarcodeFileStorage(this.module, (Application) this.applicationProvider.get());
    }
}
