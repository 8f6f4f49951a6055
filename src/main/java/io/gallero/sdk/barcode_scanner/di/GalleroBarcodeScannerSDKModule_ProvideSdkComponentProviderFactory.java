/*
 * Obtains an SdkComponentProvider from the module for a given Context. get() takes the Context
 * from the provider handed to create and forwards it to the static method. The static method
 * throws a NullPointerException if the module returns null.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Provider;

import android.content.Context;
import dagger.internal.Preconditions;

public final class GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory implements Provider {
    private final GalleroBarcodeScannerSDKModule module;
    /**
     * This provider is read lazily inside get(), so the Context is not resolved until an
     * SdkComponentProvider is requested.
     */
    private final Provider contextProvider;

    public GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory(GalleroBarcodeScannerSDKModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory create(GalleroBarcodeScannerSDKModule module, Provider contextProvider) {
        return new GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory(module, contextProvider);
    }

    public static SdkComponentProvider provideSdkComponentProvider(GalleroBarcodeScannerSDKModule module, Context context) {
        SdkComponentProvider provider = module.provideSdkComponentProvider(context);
        // Rejects null, so callers can rely on a non-null SdkComponentProvider.
        Preconditions.checkNotNullFromProvides(provider);
        return provider;
    }

    @Override
    public SdkComponentProvider get() {
        // The module is called again on every get(); nothing is kept between calls.
        return provideSdkComponentProvider(this.module, (Context) this.contextProvider.get());
    }
}
