/*
 * Dagger factory for FileIOProcessor: get reads a value from applicationProvider, casts it to
 * Application, and passes it with the module to the static provideFileIOProcessor, which has the
 * module build the processor and rejects a null result through
 * Preconditions.checkNotNullFromProvides.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

public final class GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory implements Factory {
  private final GalleroBarcodeScannerSDKModule module;

  /**
   * Held as a raw Provider, so the Application type is enforced only by the cast in get.
   */
  private final Provider applicationProvider;

  public GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory(
      GalleroBarcodeScannerSDKModule module, Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FileIOProcessor get() {
    // Throws ClassCastException if the provider yields anything other than an Application.
    return provideFileIOProcessor(module, (Application) applicationProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory create(
      GalleroBarcodeScannerSDKModule module, Provider applicationProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory(module, applicationProvider);
  }

  public static FileIOProcessor provideFileIOProcessor(GalleroBarcodeScannerSDKModule instance,
      Application application) {
    FileIOProcessor processor = instance.provideFileIOProcessor(application);
    Preconditions.checkNotNullFromProvides(processor);
    return processor;
  }
}
