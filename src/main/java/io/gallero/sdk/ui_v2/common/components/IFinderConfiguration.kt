package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.BoxScope
import io.gallero.sdk.geometry.AspectRatio

/**
 * Configuration of a finder.
 */
sealed interface IFinderConfiguration {

    /**
     * Overlay color.
     */
    val overlayColor: Color

    /**
     * Stroke color.
     */
    val strokeColor: Color

    /**
     * Stroke width in [Dp].
     */
    val strokeWidth: Dp

    /**
     * Corner radius in [Dp].
     */
    val cornerRadius: Dp

    /**
     * Max width in [Dp].
     */
    val preferredMaxWidth: Dp?

    /**
     * Max height in [Dp].
     */
    val preferredMaxHeight: Dp?

    /**
     * Aspect ratio.
     */
    val aspectRatio: AspectRatio

    /**
     * Insets for the preview.
     */
    val previewInsets: PaddingValues

    /**
     * Safe area insets.
     */
    val safeAreaInsets: PaddingValues

    /**
     * Content shown below the finder.
     */
    val bottomContent: (@Composable () -> Unit)?

    /**
     * Content shown above the finder.
     */
    val topContent: (@Composable () -> Unit)?

    /**
     * Content shown inside the finder.
     */
    val finderContent: (@Composable () -> Unit)?

    /**
     * Top layer.
     */
    val topLayer: (@Composable BoxScope.() -> Unit)?

    /**
     * Bottom layer.
     */
    val bottomLayer: (@Composable BoxScope.() -> Unit)?
}
