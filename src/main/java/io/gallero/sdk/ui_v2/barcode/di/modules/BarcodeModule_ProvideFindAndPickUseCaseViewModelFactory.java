/*
 * Builds the find-and-pick use-case ViewModel by passing five inputs, each drawn from its own
 * Factory, to BarcodeModule. get() pulls every input from its provider and forwards them to the
 * static method. Callers that already hold the values can call that static method directly. The
 * module's result is checked against null before it is returned. create() and the constructor are
 * two ways to wire the module and the five providers together.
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

public final class BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory implements Factory {
  private final BarcodeModule module;

  /**
   * The providers are stored untyped, so each value is cast in get(). A provider that yields the
   * wrong type fails there with a ClassCastException, not at construction.
   */
  private final Factory configurationProvider;

  private final Factory nativeConfigurationProvider;

  private final Factory barcodeScannerFactoryProvider;

  private final Factory dispatchersProvider;

  private final Factory contextProvider;

  public BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory(BarcodeModule module,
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
    // Java evaluates arguments left to right, so the providers are asked in field order, from
    // configuration to context. If one of them throws, the later providers are not queried and no
    // ViewModel is built.
    return provideFindAndPickUseCaseViewModel(module, (BarcodeScannerScreenConfiguration) configurationProvider.get(), (BarcodeNativeConfiguration) nativeConfigurationProvider.get(), (IBarcodeScannerFactory) barcodeScannerFactoryProvider.get(), (IDispatchersProvider) dispatchersProvider.get(), (Context) contextProvider.get());
  }

  public static BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory create(BarcodeModule module,
      Factory configurationProvider,
      Factory nativeConfigurationProvider,
      Factory barcodeScannerFactoryProvider,
      Factory dispatchersProvider, Factory contextProvider) {
    return new BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, barcodeScannerFactoryProvider, dispatchersProvider, contextProvider);
  }

  /**
   * Static entry point for callers that already hold the inputs. The module receives them
   * unchanged, and its result goes through Preconditions.checkNotNullFromProvides before being returned.
   */
  public static ViewModel provideFindAndPickUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerScreenConfiguration configuration,
      BarcodeNativeConfiguration nativeConfiguration, IBarcodeScannerFactory barcodeScannerFactory,
      IDispatchersProvider dispatchersProvider, Context context) {
    ViewModel viewModel = instance.provideFindAndPickUseCaseViewModel(configuration, nativeConfiguration, barcodeScannerFactory, dispatchersProvider, context);
    // A null from the module ends here with a NullPointerException, so a null ViewModel never
    // reaches the caller.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }
}
