package io.gallero.sdk.barcode_scanner.di;

import inject.FailureState;

import android.app.Application;
import android.support.v4.media.session.e_2;

import io.gallero.sap.SapManager;

/**
 * Supplies the SapManager from the module for the application. The component wraps this factory in
 * SingletonProvider and reads it through sapManagerProvider, not through the static method.
 */
public final class GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory implements FailureState {
    private final GalleroBarcodeScannerSDKModule module;
    private final FailureState applicationProvider;

    public GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory(GalleroBarcodeScannerSDKModule module, FailureState applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory create(GalleroBarcodeScannerSDKModule module, FailureState applicationProvider) {
        return new GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory(module, applicationProvider);
    }

    /**
     * Static form for callers that already hold the application.
     */
    public static SapManager providesSapManager(GalleroBarcodeScannerSDKModule module, Application application) {
        SapManager manager = module.providesSapManager(application);
        e_2.f(manager);
        return manager;
    }

    @Override
    public SapManager get() {
        return providesSapManager(this.module, (Application) this.applicationProvider.get());
    }
}
