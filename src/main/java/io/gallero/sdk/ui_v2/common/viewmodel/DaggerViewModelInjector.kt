package io.gallero.sdk.ui_v2.common.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

// Supplies the factory used to create SDK ViewModels.
interface DaggerViewModelInjector {

    /**
     * galleroViewModel always passes an empty Bundle here.
     */
    fun getFactory(arguments: Bundle): ViewModelProvider.Factory

}
