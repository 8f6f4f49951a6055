/*
 * Builds a composable lambda that draws a badge in one of two ways chosen by kind. Kinds 0 and 1
 * treat the payload as a composable that takes a size and call it with IntSize(first, second). Any
 * other kind treats the payload as a BadgeStyle and shows the two numbers as text; for example, 3
 * and 10 render "3/10".
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme

internal fun badgeContent(
    payload: Any,
    first: Int,
    second: Int,
    kind: Int,
): @Composable () -> Unit = {
    when (kind) {
        0,
        1 -> {
            // This unchecked cast fails with ClassCastException at composition if a kind 0 or 1
            // payload is not a function.
            @Suppress("UNCHECKED_CAST")
            val content = payload as @Composable (IntSize) -> Unit
            content(IntSize(first, second))
        }
        else -> {
            // Non-function payloads must be a BadgeStyle; its foreground colour tints the count
            // text.
            val badgeStyle = payload as BadgeStyle
            Box(
                modifier = Modifier.padding(2.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "$first/$second",
                    modifier = Modifier.align(Alignment.Center),
                    color = badgeStyle.foregroundColor.colorOrPalette(),
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.subtitle2,
                )
            }
        }
    }
}
