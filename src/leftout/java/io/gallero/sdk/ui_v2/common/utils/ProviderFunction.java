/*
 * A no-argument supplier whose result depends on classId: 0 returns the missing-image fetcher
 * factory from GalleroImageFetcherFactoryInjectorKt, 1 returns ReactNativeFeatureFlags.a(), and
 * every other value returns ReactNativeFeatureFlagsForTests.a().
 */
package io.gallero.sdk.ui_v2.common.utils;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;

import functions.Function0;

public final class ProviderFunction implements Function0 {
    public final int classId;

    public ProviderFunction(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return GalleroImageFetcherFactoryInjectorKt.missingImageFetcherFactory();
            case 1:
                return ReactNativeFeatureFlags.a();
            // Any id other than 0 or 1, negatives included, lands here.
            default:
                return ReactNativeFeatureFlagsForTests.a();
        }
    }
}
