package io.gallero.sdk.barcode_scanner.di;

import inject.Factory;

import android.content.res.AssetManager;
import android.support.v4.media.session.e_2;

/**
 * Asks the module for the application's AssetManager on every get; no instance is kept between
 * calls.
 */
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
    e_2.f(manager);
    return manager;
  }
}
