package io.gallero.sdk.ui_v2.barcode.di.modules;

import di.Factory;

import android.support.v4.media.session.e_2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.d0_2;

import java.util.Map;

import javax.inject.Provider;

/**
 * Produces a d0_2 from a map keyed by ViewModel class. The map is fetched from providersProvider
 * on each get().
 */
public final class ViewModelFactoryModule_BindViewModelFactoryFactory implements Factory {
  private final ViewModelFactoryModule module;

  private final Factory providersProvider;

  public ViewModelFactoryModule_BindViewModelFactoryFactory(ViewModelFactoryModule module,
      Factory providersProvider) {
    this.module = module;
    this.providersProvider = providersProvider;
  }

  @Override
  public d0_2 get() {
    // This is an unchecked cast: the map's key and value types are not verified here, so a
    // mismatch surfaces only when entries are used.
    return bindViewModelFactory(module, (Map) providersProvider.get());
  }

  public static ViewModelFactoryModule_BindViewModelFactoryFactory create(
      ViewModelFactoryModule module,
      Factory providersProvider) {
    return new ViewModelFactoryModule_BindViewModelFactoryFactory(module, providersProvider);
  }

  public static d0_2 bindViewModelFactory(ViewModelFactoryModule instance,
      Map<Class<? extends ViewModel>, Provider> providers) {
    d0_2 viewModelFactory = instance.bindViewModelFactory(providers);
    e_2.f(viewModelFactory);
    return viewModelFactory;
  }
}
