package io.gallero.sdk.ui_v2.common.viewmodel

/**
 * An action a screen hands to its view model.
 */
interface UiAction
