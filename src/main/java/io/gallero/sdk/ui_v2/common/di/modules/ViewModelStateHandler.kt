package io.gallero.sdk.ui_v2.common.di.modules

import androidx.lifecycle.SavedStateHandle

/**
 * Holds the SavedStateHandle of a ViewModel.
 */
interface ViewModelStateHandler {

    /**
     * Mutable, so the handle can be assigned after the ViewModel is built.
     */
    var savedStateHandle: SavedStateHandle
}
