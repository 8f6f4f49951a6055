/*
 * Builds the single-scanning use-case ViewModel by feeding five inputs, each supplied by its own
 * Factory, to BarcodeModule. get() collects all five values and passes them to the static method.
 * Callers that already hold the values may call that static method directly. The module's result
 * is checked against null before it is handed back. The constructor and create() do the same job
 * of tying the module to the five providers.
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

public final class BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory implements Factory {
  private final BarcodeModule module;

  /**
   * None of the providers is typed, so each result is cast in get(). If a provider yields the
   * wrong type, the failure is a ClassCastException when get() runs, not when the factory is
   * built.
   */
  private final Factory configurationProvider;

  private final Factory nativeConfigurationProvider;

  private final Factory barcodeScannerFactoryProvider;

  private final Factory dispatchersProvider;

  private final Factory contextProvider;

  public BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory(BarcodeModule module,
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
    // With left-to-right argument evaluation, the providers are queried in field order, starting
    // with configuration and ending with context. An exception from one provider stops the later
    // ones from being asked.
    return provideSingleScanningUseCaseViewModel(module, (BarcodeScannerScreenConfiguration) configurationProvider.get(), (BarcodeNativeConfiguration) nativeConfigurationProvider.get(), (IBarcodeScannerFactory) barcodeScannerFactoryProvider.get(), (IDispatchersProvider) dispatchersProvider.get(), (Context) contextProvider.get());
  }

  public static BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory create(BarcodeModule module,
      Factory configurationProvider,
      Factory nativeConfigurationProvider,
      Factory barcodeScannerFactoryProvider,
      Factory dispatchersProvider, Factory contextProvider) {
    return new BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, barcodeScannerFactoryProvider, dispatchersProvider, contextProvider);
  }

  /**
   * Static entry point for callers that already hold the inputs. They are passed to the module
   * unchanged, and its result goes through Preconditions.checkNotNullFromProvides before being returned.
   */
  public static ViewModel provideSingleScanningUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerScreenConfiguration configuration,
      BarcodeNativeConfiguration nativeConfiguration, IBarcodeScannerFactory barcodeScannerFactory,
      IDispatchersProvider dispatchersProvider, Context context) {
    ViewModel viewModel = instance.provideSingleScanningUseCaseViewModel(configuration, nativeConfiguration, barcodeScannerFactory, dispatchersProvider, context);
    // If the module returns null, a NullPointerException is thrown here, so the caller always gets
    // a non-null ViewModel.
    Preconditions.checkNotNullFromProvides(viewModel);
    return viewModel;
  }
}
