/*
 * Dagger factory for PackageManager: create and the public constructor both wrap the given module,
 * and get calls the static providesPackageManager, which reads the package manager from the module
 * again and throws through Preconditions.checkNotNullFromProvides if it is null.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import android.content.pm.PackageManager;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesPackageManagerFactory implements Factory {
  private final AndroidModule module;

  public AndroidModule_ProvidesPackageManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public PackageManager get() {
    return providesPackageManager(module);
  }

  public static AndroidModule_ProvidesPackageManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesPackageManagerFactory(module);
  }

  public static PackageManager providesPackageManager(AndroidModule instance) {
    PackageManager manager = instance.providesPackageManager();
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
