/*
 * Dagger factory for a ResultStorage of Object: get hands the stored module to the static
 * provider, which calls the module's provideBarcodeScannerUiResultInternalLruStorage. The factory
 * keeps no earlier result, so each get makes a new call to the module.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultStorage;

public final class GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory implements Factory {
  private final GalleroBarcodeScannerSDKModule module;

  public GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory(
      GalleroBarcodeScannerSDKModule module) {
    this.module = module;
  }

  @Override
  public ResultStorage<Object> get() {
    return provideBarcodeScannerUiResultInternalLruStorage(module);
  }

  public static GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory create(
      GalleroBarcodeScannerSDKModule module) {
    return new GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory(module);
  }

  /**
   * Static form for callers without a factory instance; the module's result passes through Preconditions.checkNotNullFromProvides
   * before it is returned.
   */
  public static ResultStorage<Object> provideBarcodeScannerUiResultInternalLruStorage(
      GalleroBarcodeScannerSDKModule instance) {
    // A null storage makes checkNotNullFromProvides throw NullPointerException, so neither get nor
    // the static method ever returns null.
    ResultStorage<Object> storage = instance.provideBarcodeScannerUiResultInternalLruStorage();
    Preconditions.checkNotNullFromProvides(storage);
    return storage;
  }
}
