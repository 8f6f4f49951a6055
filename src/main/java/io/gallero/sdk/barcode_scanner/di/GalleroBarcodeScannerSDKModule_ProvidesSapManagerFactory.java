/*
 * Turns the module's providesSapManager method into a provider that takes its Application from
 * another provider and rejects a null result.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Provider;

import android.app.Application;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;

/**
 * Supplies the SapManager from the module for the application. The component wraps this factory in
 * DoubleCheck and reads it through sapManagerProvider, not through the static method.
 */
public final class GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory implements Provider {
    private final GalleroBarcodeScannerSDKModule module;
    /**
     * This provider is read only when get() runs. Because the component wraps this factory in
     * DoubleCheck, that first happens on the first sapManager() call, and the resulting manager is
     * reused afterwards.
     */
    private final Provider applicationProvider;

    public GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory(GalleroBarcodeScannerSDKModule module, Provider applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory create(GalleroBarcodeScannerSDKModule module, Provider applicationProvider) {
        return new GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory(module, applicationProvider);
    }

    public static SapManager providesSapManager(GalleroBarcodeScannerSDKModule module, Application application) {
        SapManager manager = module.providesSapManager(application);
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // the DoubleCheck cache can never hold null.
        Preconditions.checkNotNullFromProvides(manager);
        return manager;
    }

    @Override
    public SapManager get() {
        return providesSapManager(this.module, (Application) this.applicationProvider.get());
    }
}
