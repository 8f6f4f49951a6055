package io.gallero.sdk.ui_v2.common.components

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Manages system bar appearance and visibility for the current window.
 *
 * This function applies the desired light/dark mode, hides/shows bars and sets colors in a
 * backwards compatible way.
 *
 * @param view [View] whose window decor is used for applying the settings. Its context must be an [Activity] or wrap one.
 * @param navigationBarColor navigation bar color as [Color].
 * @param statusBarColor status bar color as [Color].
 * @param lightStatusBars controls whether status bar icons are dark (light appearance).
 * @param lightNavigationBars controls whether navigation bar icons are dark (light appearance).
 * @param statusBarVisible if false, the status bar is hidden; otherwise it is shown.
 * @param navigationBarVisible if false, the navigation bar is hidden; otherwise it is shown.
 */
internal suspend fun SystemBarsEffect(
    view: View,
    navigationBarColor: Color,
    statusBarColor: Color,
    lightStatusBars: Boolean,
    lightNavigationBars: Boolean,
    statusBarVisible: Boolean,
    navigationBarVisible: Boolean
) {
    // The hosting Activity is found by unwrapping context wrappers. With no window, nothing is
    // applied.
    val window = view.context.findActivity()?.window ?: return

    val insetsControllerCompat = WindowInsetsControllerCompat(window, window.decorView)

    // Baseline OS with explicit styling.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
        // Set color values as a baseline for older android versions.
        window.navigationBarColor = navigationBarColor.toArgb()
        // Bar colors are set only up to API 29. On API 29 this block and the next both run.
        window.statusBarColor = statusBarColor.toArgb()

        // Enable translucency for the navigation bar for widest support.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    // The contrast-enforcement properties only exist from API 29 on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Keep the system from adding contrast scrims behind the bars.
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }

    // Set the style with the remaining information for any os and apply it to the window.
    insetsControllerCompat.apply {
        // Icon appearance is applied on every API level.
        isAppearanceLightStatusBars = lightStatusBars
        isAppearanceLightNavigationBars = lightNavigationBars
        // Hide bars as needed.
        if (!statusBarVisible) {
            hide(WindowInsetsCompat.Type.statusBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            show(WindowInsetsCompat.Type.statusBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
        }

        // This runs after the status-bar branch, so its systemBarsBehavior value is the one that
        // remains.
        if (!navigationBarVisible) {
            hide(WindowInsetsCompat.Type.navigationBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            show(WindowInsetsCompat.Type.navigationBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
        }
    }
}
