package io.gallero.sdk.ui_v2.common.camera

/**
 * True when this flag is set and the screen state is [ScreenState.Shown].
 */
fun Boolean.isScreenShown(state: ScreenState) = this && state == ScreenState.Shown
