/*
 * Exposes the module's galleroBarcodeDocumentParser method as a Provider and rejects a null
 * result. The component calls the static method directly, while get() routes provider-based
 * lookups to the same call.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Provider;

import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory;

public final class GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory implements Provider {
    private final GalleroBarcodeScannerSDKModule module;

    public GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory(GalleroBarcodeScannerSDKModule module) {
        this.module = module;
    }

    public static GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory create(GalleroBarcodeScannerSDKModule module) {
        return new GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory(module);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException when the module returns null, so this
     * method never returns null.
     */
    public static IBarcodeDocumentParserFactory galleroBarcodeDocumentParser(GalleroBarcodeScannerSDKModule module) {
        IBarcodeDocumentParserFactory factory = module.galleroBarcodeDocumentParser();
        Preconditions.checkNotNullFromProvides(factory);
        return factory;
    }

    @Override
    public IBarcodeDocumentParserFactory get() {
        return galleroBarcodeDocumentParser(this.module);
    }
}
