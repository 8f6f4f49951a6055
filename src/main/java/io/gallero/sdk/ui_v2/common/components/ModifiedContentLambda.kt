/*
 * Wraps caller content in a top-start aligned Column and returns it as a plain composable lambda;
 * kind chooses only the Column's sizing.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal fun modifiedContentLambda(
    content: @Composable ColumnScope.() -> Unit,
    kind: Int,
): @Composable () -> Unit = {
    when (kind) {
        // Kind 0 gives the Column no size modifier, so it wraps its content.
        0 -> {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }
        }
        else -> {
            // Every kind other than 0 makes the Column fill all the space its parent allows.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }
        }
    }
}
