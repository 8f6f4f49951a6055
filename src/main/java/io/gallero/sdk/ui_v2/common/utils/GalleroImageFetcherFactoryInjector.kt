/*
 * Holds a fetcher factory that is assigned later; reading it before assignment throws.
 */
package io.gallero.sdk.ui_v2.common.utils

import coil.fetch.Fetcher

internal class GalleroImageFetcherFactoryInjector {
    lateinit var imageFetcherFactory : Fetcher.Factory<GalleroImageUri>
}
