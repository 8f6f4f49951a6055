/*
 * Dagger factory for a ResultRepository of Object built from a set of storages: get first pulls
 * the Set from storagesProvider, then hands it and the module to the static provider, which calls
 * provideBarcodeScannerUiResultInternalRepository and rejects a null repository through
 * Preconditions.checkNotNullFromProvides.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Set;

public final class GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory implements Factory {
  private final GalleroBarcodeScannerSDKModule module;

  /**
   * Must yield a Set of ResultStorage. get casts the value only to the raw Set, so the element
   * type is not checked there, and a wrong element type would surface only where the elements are
   * used.
   */
  private final Factory storagesProvider;

  public GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory(
      GalleroBarcodeScannerSDKModule module, Factory storagesProvider) {
    this.module = module;
    this.storagesProvider = storagesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    return provideBarcodeScannerUiResultInternalRepository(module, (Set) storagesProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory create(
      GalleroBarcodeScannerSDKModule module,
      Factory storagesProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory(module, storagesProvider);
  }

  public static ResultRepository<Object> provideBarcodeScannerUiResultInternalRepository(
      GalleroBarcodeScannerSDKModule instance, Set<ResultStorage<Object>> storages) {
    ResultRepository<Object> repository = instance.provideBarcodeScannerUiResultInternalRepository(storages);
    Preconditions.checkNotNullFromProvides(repository);
    return repository;
  }
}
