/*
 * Passes a map from ViewModel classes to their providers to
 * ViewModelFactoryModule.bindViewModelFactory and refuses a null result before returning it. get()
 * and the static method share this path.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * Produces a ViewModelProvider.Factory from a map keyed by ViewModel class. The map is fetched from providersProvider
 * on each get().
 */
public final class ViewModelFactoryModule_BindViewModelFactoryFactory implements Factory {
  private final ViewModelFactoryModule module;

  /**
   * Stored untyped, so whatever it yields is treated as the class-to-provider map without any
   * check of its key or value types.
   */
  private final Factory providersProvider;

  public ViewModelFactoryModule_BindViewModelFactoryFactory(ViewModelFactoryModule module,
      Factory providersProvider) {
    this.module = module;
    this.providersProvider = providersProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    // The cast to the raw Map is unchecked, so wrongly typed keys or values are not caught at this
    // point.
    return bindViewModelFactory(module, (Map) providersProvider.get());
  }

  public static ViewModelFactoryModule_BindViewModelFactoryFactory create(
      ViewModelFactoryModule module,
      Factory providersProvider) {
    return new ViewModelFactoryModule_BindViewModelFactoryFactory(module, providersProvider);
  }

  public static ViewModelProvider.Factory bindViewModelFactory(ViewModelFactoryModule instance,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers) {
    ViewModelProvider.Factory viewModelFactory = instance.bindViewModelFactory(providers);
    // If the module returns null, this throws a NullPointerException, so callers never get a null
    // ViewModelProvider.Factory.
    Preconditions.checkNotNullFromProvides(viewModelFactory);
    return viewModelFactory;
  }
}
