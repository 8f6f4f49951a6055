/*
 * Two-valued marker telling whether a screen is shown or hidden.
 */
package io.gallero.sdk.ui_v2.common.camera

sealed interface ScreenState {
    data object Shown : ScreenState

    data object Hidden : ScreenState
}
