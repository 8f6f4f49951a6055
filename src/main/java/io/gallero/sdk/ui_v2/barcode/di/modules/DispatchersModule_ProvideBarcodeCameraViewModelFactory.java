/*
 * Supplies the IDispatchersProvider produced by DispatchersModule. The method named
 * provideBarcodeCameraViewModel returns that provider, not a ViewModel. get() delegates to the
 * static method, which asks the module and rejects a null result.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;

public final class DispatchersModule_ProvideBarcodeCameraViewModelFactory implements Factory {
  private final DispatchersModule module;

  public DispatchersModule_ProvideBarcodeCameraViewModelFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public IDispatchersProvider get() {
    return provideBarcodeCameraViewModel(module);
  }

  public static DispatchersModule_ProvideBarcodeCameraViewModelFactory create(
      DispatchersModule module) {
    return new DispatchersModule_ProvideBarcodeCameraViewModelFactory(module);
  }

  public static IDispatchersProvider provideBarcodeCameraViewModel(DispatchersModule instance) {
    // The provider is passed through Preconditions.checkNotNullFromProvides before being returned.
    IDispatchersProvider provider = instance.provideBarcodeCameraViewModel();
    // A null from the module raises a NullPointerException here, so get() never returns null.
    Preconditions.checkNotNullFromProvides(provider);
    return provider;
  }
}
