/*
 * Builds ViewModels for ViewModelProvider from a map of class-keyed providers, and calls error
 * when no entry fits.
 */
package io.gallero.sdk.ui_v2.common.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import javax.inject.Provider

internal class ViewModelFactory(
    private val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST") // as T is always safe
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key match wins; otherwise the first entry whose key is the requested class or a
        // subtype of it is used.
        val provider = providers[modelClass]
            ?: providers.firstNotNullOfOrNull {
                // When several keys are subtypes, the map's iteration order picks the winner, so a
                // request for ViewModel itself matches the first entry.
                it.value.takeIf { _ ->
                    modelClass.isAssignableFrom(it.key)
                }
            }
            ?: error("unknown model class $modelClass")
        return provider.get() as T
    }

    /**
     * The extras are ignored, so both create paths build the ViewModel the same way.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = create(modelClass)
}
