/*
 * Dagger factory that chains two bindings: get asks fileIOProcessorProvider for a FileIOProcessor,
 * then the static provideImageFileIOProcessor has the module build an ImageFileIOProcessor from it
 * and checks the result with Preconditions.checkNotNullFromProvides.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

public final class GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory implements Factory {
  private final GalleroBarcodeScannerSDKModule module;

  private final Factory fileIOProcessorProvider;

  public GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory(
      GalleroBarcodeScannerSDKModule module, Factory fileIOProcessorProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public ImageFileIOProcessor get() {
    // The inner provider is queried on every get, before the module call, so the file processor is
    // always obtained before the image processor is built from it.
    return provideImageFileIOProcessor(module, (FileIOProcessor) fileIOProcessorProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory create(
      GalleroBarcodeScannerSDKModule module, Factory fileIOProcessorProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory(module, fileIOProcessorProvider);
  }

  public static ImageFileIOProcessor provideImageFileIOProcessor(
      GalleroBarcodeScannerSDKModule instance, FileIOProcessor fileIOProcessor) {
    ImageFileIOProcessor imageProcessor = instance.provideImageFileIOProcessor(fileIOProcessor);
    Preconditions.checkNotNullFromProvides(imageProcessor);
    return imageProcessor;
  }
}
