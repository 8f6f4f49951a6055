/*
 * Fills the full width with an empty gap whose height is the top padding from getSaveAreaPadding,
 * pushing later content down by that amount.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun StatusBarSpacer() {
    val platformPadding = getSaveAreaPadding(true, false, false).calculateTopPadding()
    Spacer(modifier = Modifier.height(platformPadding).fillMaxWidth())
}
