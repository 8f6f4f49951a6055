/*
 * Returns a composable lambda whose body picks what to render from kind and casts content to the
 * matching type. Kind 0 draws a centered painter icon and kind 1 a full-size finder overlay. Kind
 * 2 hands content back undrawn, kind 3 shows an alert wired to the handler's callbacks, and any
 * other kind calls content as a composable.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroAlert
import io.gallero.sdk.ui_v2.common.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.common.components.GalleroFinderOverlay

internal fun ArTrackingSlotContent(
    kind: Int,
    content: Any?,
): @Composable () -> Any? = {
    when (kind) {
        0 -> Box(contentAlignment = Alignment.Center) {
            Icon(painter = content as Painter, contentDescription = "")
        }
        1 -> {
            (content as FinderConfiguration?)?.let {
                GalleroFinderOverlay(Modifier.fillMaxSize(), it)
            }
            // Unit is returned explicitly so this branch does not yield the let result.
            Unit
        }
        // Content is returned as the lambda's value, not drawn.
        2 -> content
        3 -> {
            (content as GalleroDialogHandler?)?.let {
                GalleroAlert(
                    config = it.config,
                    okClick = it.okButtonClick,
                    actionClick = it.actionButtonClick,
                    cancelClick = it.cancelButtonClick,
                )
            }
            Unit
        }
        else -> (content as @Composable () -> Unit)()
    }
}
