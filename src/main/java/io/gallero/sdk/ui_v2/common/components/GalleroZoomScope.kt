/*
 * Holds the window bounds of tagged images, keyed by page id.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

internal class GalleroZoomScope {
    val mapOf = mutableMapOf<String, Pair<Offset, Size>>()
}
