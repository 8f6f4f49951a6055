package io.gallero.sdk.ui_v2.common.components

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.os.Build
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import io.gallero.sdk.ui_v2.common.OrientationLockMode

/**
 * Configures system bars (status and navigation bars) by setting their colors,
 * appearance (light or dark, via [lightStatusBars] and [lightNavigationBars]) and visibility.
 *
 * @param navigationBarColor The color to apply to the navigation bar.
 * @param statusBarColor The color to apply to the status bar. If `null`, [navigationBarColor] is used.
 * @param lightStatusBars Used to determine the color of the icons and text displayed in the status bar.
 * @param lightNavigationBars Used to determine the color of the icons and text displayed in the navigation bar.
 * If `null`, the opposite of [lightStatusBars] is used.
 * @param systemBarVisible Controls the visibility of both the status and navigation bars.
 * If `false`, both are hidden. Otherwise their visibility is controlled individually by [statusBarVisible] and [navigationBarVisible].
 * @param statusBarVisible Controls the visibility of the status bar. This is only used when the [systemBarVisible] parameter is `null` or `true`.
 * @param navigationBarVisible Controls the visibility of the navigation bar, This is only used when the [systemBarVisible] parameter is `null` or `true`.
 * @param block The content to be displayed.
 *
 * **You should not apply this composable conditionally because it contains remember internally**
 */
@Composable
fun GalleroSystemBar(
    navigationBarColor: Color = Color.Unspecified,
    statusBarColor: Color? = null,
    lightStatusBars: Boolean = false,
    lightNavigationBars: Boolean? = null,
    systemBarVisible: Boolean? = null,
    statusBarVisible: Boolean = true,
    navigationBarVisible: Boolean = true,
    block: @Composable () -> Unit,
) {
    val view = LocalView.current

    if (!view.isInEditMode) {
        // Keyed on the arguments, so the effect is disposed and runs again whenever colors,
        // appearance or visibility change.
        DisposableEffect(
            navigationBarColor,
            statusBarColor,
            lightStatusBars,
            lightNavigationBars,
            systemBarVisible,
            statusBarVisible,
            navigationBarVisible
        ) {
            val context = view.context
            // The hosting Activity is found by unwrapping context wrappers. Without one there is
            // no window.
            val window = context.findActivity()?.window
            // With no window nothing was changed, so there is nothing to undo on dispose.
            if (window == null) {
                return@DisposableEffect onDispose { }
            } else {
                val decorView = window.decorView
                val insetsController = WindowInsetsControllerCompat(window, decorView)

                // Bar colors and the translucent navigation flag are only written on API 26 and
                // below. Newer releases keep the window's own colors.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    window.navigationBarColor = navigationBarColor.toArgb()
                    window.statusBarColor = (statusBarColor ?: navigationBarColor).toArgb()
                    window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                // From API 29 the system may draw a contrast scrim behind the bars. Turning it off
                // lets the chosen appearance show without that overlay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    window.isStatusBarContrastEnforced = false
                    window.isNavigationBarContrastEnforced = false
                }
                insetsController.isAppearanceLightStatusBars = lightStatusBars
                // Defaults to the opposite of the status bar. For example, lightStatusBars = true
                // with a null value here gives a dark navigation appearance.
                insetsController.isAppearanceLightNavigationBars = lightNavigationBars ?: !lightStatusBars

                // An explicit false overrides statusBarVisible and navigationBarVisible. A null
                // value defers to them.
                if (systemBarVisible == false) {
                    // Hide both bars; a swipe shows them temporarily
                    insetsController.hide(WindowInsetsCompat.Type.statusBars())
                    insetsController.hide(WindowInsetsCompat.Type.navigationBars())
                    insetsController.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                } else {
                    if (!statusBarVisible) {
                        insetsController.hide(WindowInsetsCompat.Type.statusBars())
                        insetsController.systemBarsBehavior =
                            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                    if (!navigationBarVisible) {
                        insetsController.hide(WindowInsetsCompat.Type.navigationBars())
                        insetsController.systemBarsBehavior =
                            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                }

                // Only visibility is restored. Colors, the translucent flag, contrast settings and
                // icon appearance stay as set above.
                onDispose {
                    // If either bar was hidden, both bars are shown again and the swipe behavior
                    // is reset.
                    if (systemBarVisible == false || !statusBarVisible || !navigationBarVisible) {
                        insetsController.show(WindowInsetsCompat.Type.statusBars())
                        insetsController.show(WindowInsetsCompat.Type.navigationBars())
                        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                    }
                }
            }
        }
    }

    // Content is composed in every case, including edit mode and a null window.
    block()
}

internal tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Top and bottom need both the argument and the matching LocalGalleroTopBarConfiguration flag.
 * Start and end depend only on their arguments.
 */
@Composable
fun getSaveAreaPadding(
    addStatusBarPadding: Boolean = true,
    addNavigationBarPadding: Boolean = true,
    addStartPadding: Boolean = true,
    addEndPadding: Boolean = true
): PaddingValues {
    val density = LocalDensity.current
    // safeDrawing covers system bars, display cutouts and the IME, so bottom padding can grow
    // while the keyboard is open.
    val insets = WindowInsets.safeDrawing
    val windowInsets = insets.asPaddingValues(density)
    val layoutDirection = LocalLayoutDirection.current
    val configuration = LocalGalleroTopBarConfiguration.current

    return PaddingValues(
        start = if (addStartPadding) windowInsets.calculateStartPadding(
            layoutDirection
        ) else 0.dp,

        top = if (addStatusBarPadding && configuration.addStatusBarPadding) windowInsets.calculateTopPadding() else 0.dp,

        end = if (addEndPadding) windowInsets.calculateEndPadding(
            layoutDirection
        ) else 0.dp,

        bottom = if (addNavigationBarPadding && configuration.addNavigationBarPadding) windowInsets.calculateBottomPadding() else 0.dp
    )
}

// Locks the screen orientation of the hosting activity
@Composable
fun Modifier.requestOrientation(orientation: OrientationLockMode): Modifier {
    val view = LocalView.current
    val context = LocalContext.current
    if (!view.isInEditMode) {
        // Runs on entry into composition and whenever orientation changes. The lock is not
        // released when this leaves.
        LaunchedEffect(orientation) {
            (context as? Activity)?.requestedOrientation = when (orientation) {
                OrientationLockMode.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                OrientationLockMode.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                OrientationLockMode.NONE -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    // The receiver is returned unchanged; only the orientation side effect matters.
    return this
}

@Composable
fun Modifier.safeContentArea(
    addStatusBarPadding: Boolean = true,
    addNavigationBarPadding: Boolean = true,
    addStartPadding: Boolean = true,
    addEndPadding: Boolean = true
): Modifier {
    val safePadding = getSaveAreaPadding(
        addStatusBarPadding,
        addNavigationBarPadding,
        addStartPadding,
        addEndPadding
    )
    val TopPadding = safePadding.calculateTopPadding()
    val startPadding = safePadding.calculateStartPadding(LocalLayoutDirection.current)
    val endPadding = safePadding.calculateEndPadding(LocalLayoutDirection.current)
    val bottomPadding = safePadding.calculateBottomPadding()

    // The padding is appended after the existing chain, so it applies inside any earlier
    // modifiers.
    return this then Modifier.padding(
        start = startPadding,
        top = TopPadding,
        end = endPadding,
        bottom = bottomPadding
    )
}

@SuppressLint("ModifierFactoryExtensionFunction")
@Composable
fun Modifier.galleroSystemBar(
    statusBarColor: Color = Color.Unspecified,
    navigationBarColor: Color = Color.Unspecified,
    lightStatusBars: Boolean = false,
    lightNavigationBars: Boolean = false,
    navigationBarVisible: Boolean = true,
    statusBarVisible: Boolean = true,
): Modifier {
    val view = LocalView.current

    if (!view.isInEditMode) {
       // Runs once with the first-composition values and registers no cleanup. Unlike
       // GalleroSystemBar, nothing is restored when this leaves.
       LaunchedEffect(Unit) {
            SystemBarsEffect(
                view,
                navigationBarColor,
                statusBarColor,
                lightNavigationBars,
                lightStatusBars,
                statusBarVisible,
                navigationBarVisible
            )
        }
    }

    return this
}
