/*
 * Supplies a concrete implementation of the sealed finder configuration in which every property
 * has a default, so callers set only what they change, for example through copy.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.BoxScope
import io.gallero.sdk.geometry.AspectRatio

/**
 * The defaults give a square finder (1.0 by 1.0) with a 4 dp white stroke, 24 dp corners, a 30%
 * black overlay and 16 dp preview insets; null maximum sizes and null content slots leave those
 * unset. Data-class equality compares the lambda slots by reference.
 */
data class FinderConfiguration(
    override val overlayColor: Color = Color.Black.copy(alpha = 0.3f),
    override val strokeColor: Color = Color.White,
    override val strokeWidth: Dp = 4.dp,
    override val cornerRadius: Dp = 24.dp,
    override val preferredMaxWidth: Dp? = null,
    override val preferredMaxHeight: Dp? = null,
    override val aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),
    override val previewInsets: PaddingValues = PaddingValues(16.dp),
    override val safeAreaInsets: PaddingValues = PaddingValues(0.dp),
    override val bottomContent: (@Composable () -> Unit)? = null,
    override val topContent: (@Composable () -> Unit)? = null,
    override val finderContent: (@Composable () -> Unit)? = null,
    override val topLayer: (@Composable BoxScope.() -> Unit)? = null,
    override val bottomLayer: (@Composable BoxScope.() -> Unit)? = null
) : IFinderConfiguration
