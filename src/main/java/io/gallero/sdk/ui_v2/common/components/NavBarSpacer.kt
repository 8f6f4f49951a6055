/*
 * A full-width empty spacer as tall as the bottom padding from getSaveAreaPadding; it has zero
 * height when that padding is zero.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun NavBarSpacer() {
    val padding = getSaveAreaPadding().calculateBottomPadding()
    Spacer(
        modifier = Modifier.height(padding)
            .fillMaxWidth(),
    )
}
