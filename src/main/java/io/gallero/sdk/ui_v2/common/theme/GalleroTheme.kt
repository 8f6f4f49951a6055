/*
 * Bundles palette, typography and localization, and resolves a palette color by name.
 */
package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import io.gallero.sdk.ui_v2.common.Palette

class GalleroTheme(
    val palette: Palette = Palette(),
    val typography: GalleroTypography = GalleroTypography(),
    val localization: Localization = Localization(),
) {

    @Composable
    fun getColorBy(name: String): Color {
        // Every "?" is removed before the lookup, so "accent?" and "accent" find the same entry;
        // an unknown name throws IllegalArgumentException.
        return palette
            .namedMap[name.replace("?", "")]
            ?.colorOrPalette()
            ?: throw IllegalArgumentException("Unknown color name: $name")
    }
}
