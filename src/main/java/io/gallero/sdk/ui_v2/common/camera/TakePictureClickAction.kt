package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/** Tap on the snap button. */
object TakePictureClickAction : UiAction
