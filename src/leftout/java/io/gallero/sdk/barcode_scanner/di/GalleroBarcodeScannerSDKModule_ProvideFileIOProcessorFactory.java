package io.gallero.sdk.barcode_scanner.di;

import inject.Factory;

import android.app.Application;
import android.support.v4.media.session.e_2;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

/**
 * Builds a FileIOProcessor from the module and the Application supplied by applicationProvider,
 * asking both again on every get.
 */
public final class GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory implements Factory {
  private final GalleroBarcodeScannerSDKModule module;

  private final Factory applicationProvider;

  public GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory(
      GalleroBarcodeScannerSDKModule module, Factory applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FileIOProcessor get() {
    // The provider's value must be an Application, or this cast throws ClassCastException.
    return provideFileIOProcessor(module, (Application) applicationProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory create(
      GalleroBarcodeScannerSDKModule module, Factory applicationProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory(module, applicationProvider);
  }

  public static FileIOProcessor provideFileIOProcessor(GalleroBarcodeScannerSDKModule instance,
      Application application) {
    FileIOProcessor processor = instance.provideFileIOProcessor(application);
    e_2.f(processor);
    return processor;
  }
}
