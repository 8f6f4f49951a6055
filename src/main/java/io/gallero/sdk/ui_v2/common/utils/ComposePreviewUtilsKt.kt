/*
 * Preview helpers: GalleroPreview supplies a GalleroTheme so that string keys inside its content
 * resolve against the given map, and GalleroRed hands out a fixed color only in inspection mode.
 */
package io.gallero.sdk.ui_v2.common.utils

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalInspectionMode
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme

@Composable
fun GalleroPreview(palette: Palette = Palette(),mappedStrings: Map<String, String>, content: @Composable () -> Unit) {
    // The map is copied into a new mutable map, so later changes to mappedStrings do not reach the
    // theme.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette,
            localization = Localization(mappedStrings.toMutableMap())
        )
    ) {
        content()
    }
}

private val _galleroRed = GalleroColor("#C8193C", false)

@Composable
@SuppressLint("ComposableNaming")
internal fun GalleroRed(): GalleroColor {
    // Outside inspection mode this throws IllegalStateException.
    check(LocalInspectionMode.current) { "GalleroRed should only be used in preview or in Gallero SDK internal demo!!!" }
    return _galleroRed
}
