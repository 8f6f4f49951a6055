/*
 * Records where a tagged image sits in the window, storing its top-left corner and size in the
 * zoom scope's map under its page id. The scope comes from a composition local with no default, so
 * a provider must sit above any caller.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

internal val LocalGalleroZoomElementScope = staticCompositionLocalOf<GalleroZoomScope> {
    error("No GalleroZoomElementScope provided")
}

@Composable
fun Modifier.sharedZoomImage(pageId: String): Modifier {
    val scope = LocalGalleroZoomElementScope.current

    // Drops any stale bounds for this page on entering and on leaving the composition
    DisposableEffect(Unit) {
        scope.mapOf.remove(pageId)
        onDispose {
            scope.mapOf.remove(pageId)
        }
    }

    return then(Modifier.onGloballyPositioned { childCoordinates ->
        val bounds = childCoordinates.boundsInWindow()
        // Rewritten on each placement, so the entry always holds the latest window bounds.
        scope.mapOf[pageId] = bounds.topLeft to bounds.size
    })
}
