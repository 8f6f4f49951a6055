/*
 * Composition local for the NavHostController; reading it without a provider throws
 * IllegalStateException.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

internal val LocalNavControllerProvider = staticCompositionLocalOf<NavHostController> {
    error("No NavHostController provided")
}
