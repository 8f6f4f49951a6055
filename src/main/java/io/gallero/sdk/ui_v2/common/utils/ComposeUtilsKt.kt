/*
 * Modifier helpers: a click handler without ripple feedback, and a switch that keeps the screen on
 * while the element is composed with enabled set.
 */
package io.gallero.sdk.ui_v2.common.utils

import android.view.WindowManager
import android.app.Activity
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noRippleClickable(
    onClick: () -> Unit = {}
): Modifier = composed {
    // A null indication means no ripple shows, and the interaction source is remembered for each
    // composed use.
    clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) { onClick() }
}

fun Modifier.keepScreenOn(enabled: Boolean) = composed {
    if (enabled) {
        (LocalContext.current as? Activity)?.let {
            LaunchedEffect(Unit) {
                it.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            // Runs when the element leaves composition or enabled turns false, because either
            // removes this branch; either way the flag is cleared.
            DisposableEffect(Unit) {
                onDispose {
                    it.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }
    this
}
