package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable

/** The finder over the camera; none without a configuration. */
@Composable
fun FinderOverlay(configuration: FinderConfiguration?) {
    configuration?.let { GalleroFinderOverlay(configuration = it) }
}
