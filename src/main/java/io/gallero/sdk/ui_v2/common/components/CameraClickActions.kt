package io.gallero.sdk.ui_v2.common.components

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/** Tap on the flash button of the camera action bar. */
object FlashClickAction : UiAction

/** Tap on the zoom button of the camera action bar. */
object ZoomClickAction : UiAction

/** Tap on the camera switch button of the camera action bar. */
object CameraModuleClickAction : UiAction
