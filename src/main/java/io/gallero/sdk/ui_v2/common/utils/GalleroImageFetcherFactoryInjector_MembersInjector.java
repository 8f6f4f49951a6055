/*
 * Dagger members injector that fills GalleroImageFetcherFactoryInjector.imageFetcherFactory. The
 * provider is asked for a value on every injectMembers call, so whether targets share one factory
 * depends on how the provider is scoped. The static setter lets callers assign a factory without
 * going through a provider.
 */
package io.gallero.sdk.ui_v2.common.utils;

import coil.fetch.Fetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets GalleroImageFetcherFactoryInjector.imageFetcherFactory from the given provider.
 */
public final class GalleroImageFetcherFactoryInjector_MembersInjector implements MembersInjector {
    private final Provider imageFetcherFactoryProvider;

    public GalleroImageFetcherFactoryInjector_MembersInjector(Provider imageFetcherFactoryProvider) {
        this.imageFetcherFactoryProvider = imageFetcherFactoryProvider;
    }

    /**
     * Only wraps the provider; nothing is fetched until injectMembers runs.
     */
    public static MembersInjector create(Provider imageFetcherFactoryProvider) {
        return new GalleroImageFetcherFactoryInjector_MembersInjector(imageFetcherFactoryProvider);
    }

    public static void injectImageFetcherFactory(GalleroImageFetcherFactoryInjector galleroImageFetcherFactoryInjector, Fetcher.Factory imageFetcherFactory) {
        galleroImageFetcherFactoryInjector.imageFetcherFactory = imageFetcherFactory;
    }

    public void injectMembers(Object obj) {
        // Any object that is not a GalleroImageFetcherFactoryInjector throws ClassCastException
        // here.
        injectMembers((GalleroImageFetcherFactoryInjector) obj);
    }

    public void injectMembers(GalleroImageFetcherFactoryInjector galleroImageFetcherFactoryInjector) {
        // A provider yielding something other than a Fetcher.Factory throws ClassCastException
        // before the field is written.
        injectImageFetcherFactory(galleroImageFetcherFactoryInjector, (Fetcher.Factory) this.imageFetcherFactoryProvider.get());
    }
}
