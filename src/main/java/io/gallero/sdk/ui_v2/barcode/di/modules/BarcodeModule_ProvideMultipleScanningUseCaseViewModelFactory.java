/*
 * Builds the multiple-scanning use-case ViewModel by passing five inputs, each taken from its own
 * Factory, to BarcodeModule. get() asks every provider for its value and hands the values to the
 * static method. Code that already holds the inputs can call that static method itself. The
 * module's result must not be null before it is returned. The constructor and create() both wire
 * the module together with the five providers.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import dagger.internal.Factory;

import android.content.Context;
import dagger.internal.Preconditions;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;

public final class BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory implements Factory {
  private final BarcodeModule module;

  /**
   * The providers are kept as untyped Factory references, so get() casts each value. A provider
   * that yields the wrong type fails with a ClassCastException on the first get(), not at
   * construction.
   */
  private final Factory configurationProvider;

  private final Factory nativeConfigurationProvider;

  private final Factory barcodeScannerFactoryProvider;

  private final Factory dispatchersProvider;

  private final Factory contextProvider;

  public BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory(BarcodeModule module,
      Factory configurationProvider,
      Factory nativeConfigurationProvider,
      Factory barcodeScannerFactoryProvider,
      Factory dispatchersProvider, Factory contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.barcodeScannerFactoryProvider = barcodeScannerFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // The arguments are evaluated left to right, so the configuration provider is asked first and
    // the context provider last. If any provider throws, the later ones are never called and no
    // ViewModel is built.
    return provideMultipleScanningUseCaseViewModel(module, (BarcodeScannerScreenConfiguration) configurationProvider.get(), (BarcodeNativeConfiguration) nativeConfigurationProvider.get(), (IBarcodeScannerFactory) barcodeScannerFactoryProvider.get(), (IDispatchersProvider) dispatchersProvider.get(), (Context) contextProvider.get());
  }

  public static BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory create(BarcodeModule module,
      Factory configurationProvider,
      Factory nativeConfigurationProvider,
      Factory barcodeScannerFactoryProvider,
      Factory dispatchersProvider, Factory contextProvider) {
    return new BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, barcodeScannerFactoryProvider, dispatchersProvider, contextProvider);
  }

  /**
   * Static entry point for callers that already hold the inputs. They reach the module unchanged,
   * and its result goes through Preconditions.checkNotNullFromProvides before being returned.
   */
  public static ViewModel provideMultipleScanningUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerScreenConfiguration configuration,
      BarcodeNativeConfiguration nativeConfiguration, IBarcodeScannerFactory barcodeScannerFactory,
      IDispatchersProvider dispatchersProvider, Context context) {
    ViewModel viewModel = instance.provideMultipleScanningUseCaseViewModel(configuration, nativeConfiguration, barcodeScannerFactory, dispatchersProvider, context);
    // A null ViewModel from the module triggers a NullPointerException here, so get() never
    // returns null.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }
}
