/*
 * Dagger factory for AssetManager: get delegates to the static providesAssetManager, which calls
 * AndroidModule.providesAssetManager on every call and throws NullPointerException through
 * Preconditions.checkNotNullFromProvides if the module returns null.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import android.content.res.AssetManager;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesAssetManagerFactory implements Factory {
  private final AndroidModule module;

  public AndroidModule_ProvidesAssetManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public AssetManager get() {
    return providesAssetManager(module);
  }

  public static AndroidModule_ProvidesAssetManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesAssetManagerFactory(module);
  }

  public static AssetManager providesAssetManager(AndroidModule instance) {
    AssetManager manager = instance.providesAssetManager();
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
