/*
 * Composition local for the image fetcher factory: reading it with no provider above throws
 * IllegalStateException, and galleroImageFetcherFactory returns the provided value.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import coil.fetch.Fetcher

internal val LocalImageFetcherFactory = staticCompositionLocalOf<Fetcher.Factory<GalleroImageUri>> {
    error("No Fetcher.Factory<GalleroImageUri> provided")
}

@Composable
@ReadOnlyComposable
internal fun galleroImageFetcherFactory() : Fetcher.Factory<GalleroImageUri> = LocalImageFetcherFactory.current
