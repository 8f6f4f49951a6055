/*
 * Exposes the current GalleroTheme through a static composition local and adds helpers that dim or
 * hide content by alpha. The Modifier helpers set alpha on a graphics layer, and the Color helpers
 * return a copy with a new alpha.
 */
@file:JvmName("GalleroThemeKt")

package io.gallero.sdk.ui_v2.common.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Without a provider, readers get a default GalleroTheme(). Changing a static local recomposes its
 * whole subtree.
 */
@get:JvmName("localGalleroTheme")
internal val LocalGalleroTheme = staticCompositionLocalOf {
    GalleroTheme()
}

/**
 * With the default dimming of 0.6, a dimmed layer draws at 60% opacity; otherwise alpha stays 1.
 */
@Composable
internal fun Modifier.alphaDimIf(need: Boolean, dimming: Float = 0.6f): Modifier =
    graphicsLayer(alpha = if (need) dimming else 1f)

/**
 * copy(dimming) replaces the color's own alpha rather than scaling it, so a color at alpha 0.5
 * becomes 0.6.
 */
@Composable
internal fun Color.alphaDimIf(need: Boolean, dimming: Float = 0.6f): Color = if (need) copy(dimming) else this

@Composable
internal fun Modifier.alphaHideIf(need: Boolean): Modifier =
    graphicsLayer(alpha = if (need) 0f else 1f)

@Composable
internal fun Color.alphaHideIf(need: Boolean): Color = if (need) copy(alpha = 0f) else this

internal fun getLocalGalleroTheme(): ProvidableCompositionLocal<GalleroTheme> = LocalGalleroTheme

/**
 * Applies the lambda to the palette of the nearest provided theme, or of the default theme.
 */
@Composable
internal fun paletteColor(colorResolve: Palette.() -> GalleroColor): Color =
    colorResolve(LocalGalleroTheme.current.palette).colorOrPalette()
