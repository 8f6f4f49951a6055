/*
 * Suspends until the sheet state finishes hiding; the call is inlined at each call site.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend inline fun hideModalSheet(sheetState: SheetState) = sheetState.hide()
