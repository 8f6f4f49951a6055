/*
 * Draws a full-screen scrim behind a dialog-style surface, as an extension run inside an
 * AnimatedVisibilityScope. The outer Box stacks two full-size layers in order: first the scrim,
 * which takes the taps, then a content layer inset to the safe area. In that layer the caller's
 * modifier and alignment place a surface at most 500dp wide.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * @suppress
 */
class AnimatedScrimContent(
    private val scrimColor: Color,
    private val dismissOnClick: Boolean,
    private val onDismiss: () -> Unit,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val alignment: Alignment,
    private val containerColor: Color,
    private val contentColor: Color,
    private val content: @Composable () -> Unit,
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The handler is remembered with dismissOnClick and onDismiss as keys, so it is rebuilt
        // only when one of them changes. When dismissOnClick is false, a tap on the scrim does
        // nothing.
        val onClickLambda = remember(dismissOnClick, onDismiss) {
            { if (dismissOnClick) onDismiss() }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .semantics { isTraversalGroup = true },
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The enabled flag and the click handler both go to Scrim, so whether and how it
                // reacts to taps depends on that component.
                Scrim(scrimColor, onClickLambda, enabled)
            }

            // This layer is declared after the scrim, so it draws on top of it. The call asks for
            // no start or end padding from safeContentArea.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .safeContentArea(addStartPadding = false, addEndPadding = false)
                    .semantics { isTraversalGroup = true },
            ) {
                // The dialog is limited to 500dp width and placed by the given alignment
                Box(
                    modifier = modifier
                        .sizeIn(maxWidth = 500.dp)
                        .align(alignment),
                ) {
                    // The caller's modifier is set on the wrapping Box, so the Surface itself gets
                    // a bare Modifier.
                    Surface(
                        modifier = Modifier,
                        shape = RoundedCornerShape(8.dp),
                        color = containerColor,
                        contentColor = contentColor,
                        elevation = 4.dp,
                        content = content,
                    )
                }
            }
        }
    }
}
