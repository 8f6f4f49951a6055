/*
 * Turns the multibound map of view model classes to providers, filled by BarcodeModule's IntoMap
 * entries, into a ViewModelProvider.Factory. JvmSuppressWildcards keeps the Provider type in the
 * map parameter matching the type Dagger binds.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Module
import dagger.Provides

import io.gallero.sdk.ui_v2.common.di.modules.ViewModelFactory

import javax.inject.Provider

@Module
internal class ViewModelFactoryModule {
    @Provides
    fun bindViewModelFactory(
        viewModelProviders: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
    ): ViewModelProvider.Factory = ViewModelFactory(viewModelProviders)
}
