package io.gallero.sdk.barcode_scanner.di;

import inject.FailureState;

import android.content.Context;
import android.support.v4.media.session.e_2;

/**
 * Supplies an SdkComponentProvider from the module. It keeps no result, so every get call reads
 * the context provider and asks the module again.
 */
public final class GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory implements FailureState {
    private final GalleroBarcodeScannerSDKModule module;
    private final FailureState contextProvider;

    public GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory(GalleroBarcodeScannerSDKModule module, FailureState contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory create(GalleroBarcodeScannerSDKModule module, FailureState contextProvider) {
        return new GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory(module, contextProvider);
    }

    /**
     * Static, so a caller that already holds a module and a context can get the provider without
     * building this factory.
     */
    public static SdkComponentProvider provideSdkComponentProvider(GalleroBarcodeScannerSDKModule module, Context context) {
        SdkComponentProvider provider = module.provideSdkComponentProvider(context);
        e_2.f(provider);
        return provider;
    }

    @Override
    public SdkComponentProvider get() {
        // A context provider that yields a non-Context value fails here with ClassCastException.
        return provideSdkComponentProvider(this.module, (Context) this.contextProvider.get());
    }
}
