/*
 * Exposes the module's galleroBarcodeScanner method as a Provider and refuses a null result. Both
 * the static method and get() end in the same module call.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Provider;

import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;

public final class GalleroBarcodeScannerSDKModule_GalleroBarcodeScannerFactory implements Provider {
    private final GalleroBarcodeScannerSDKModule module;

    public GalleroBarcodeScannerSDKModule_GalleroBarcodeScannerFactory(GalleroBarcodeScannerSDKModule module) {
        this.module = module;
    }

    public static GalleroBarcodeScannerSDKModule_GalleroBarcodeScannerFactory create(GalleroBarcodeScannerSDKModule module) {
        return new GalleroBarcodeScannerSDKModule_GalleroBarcodeScannerFactory(module);
    }

    /**
     * When the module yields null, Preconditions throws a NullPointerException here rather than
     * handing null to the caller.
     */
    public static IBarcodeScannerFactory galleroBarcodeScanner(GalleroBarcodeScannerSDKModule module) {
        IBarcodeScannerFactory factory = module.galleroBarcodeScanner();
        Preconditions.checkNotNullFromProvides(factory);
        return factory;
    }

    @Override
    public IBarcodeScannerFactory get() {
        return galleroBarcodeScanner(this.module);
    }
}
