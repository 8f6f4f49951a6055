/*
 * Creates ViewModels in Compose with a factory from an injector supplied through
 * LocalViewModelInjector. galleroViewModel reads the injector, gets a factory from it and hands
 * that factory, the key, the owner and the owner's creation extras to the standard viewModel call.
 */
@file:JvmName("ViewModelInjectorKt")

package io.gallero.sdk.ui_v2.common.viewmodel

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Reading this local with no provider above it in the composition throws.
 */
val LocalViewModelInjector = staticCompositionLocalOf<DaggerViewModelInjector> {
    error("No ViewModelInjector provided")
}

@Composable
inline fun <reified VM : ViewModel> galleroViewModel(
    owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String
): VM {
    val bundleFromActivity = Bundle()
    val injector = LocalViewModelInjector.current
    val factory = injector.getFactory(bundleFromActivity)

    // Creation extras of the owner, if it provides default ones
    val creationExtras = if (owner is HasDefaultViewModelProviderFactory)
        owner.defaultViewModelCreationExtras
    else
        CreationExtras.Empty

    // For the same owner and key, the owner's store returns the instance it already holds instead
    // of creating a new one.
    return viewModel<VM>(owner, key, factory, creationExtras)
}
