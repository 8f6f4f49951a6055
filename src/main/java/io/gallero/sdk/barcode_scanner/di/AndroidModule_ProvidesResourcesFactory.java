/*
 * Dagger factory for Resources: get forwards the stored module to providesResources, which fetches
 * the Application's resources through AndroidModule and passes them to
 * Preconditions.checkNotNullFromProvides, which throws on null, before returning them.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import android.content.res.Resources;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesResourcesFactory implements Factory {
  private final AndroidModule module;

  public AndroidModule_ProvidesResourcesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    return providesResources(module);
  }

  public static AndroidModule_ProvidesResourcesFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesResourcesFactory(module);
  }

  public static Resources providesResources(AndroidModule instance) {
    Resources resources = instance.providesResources();
    Preconditions.checkNotNullFromProvides(resources);
    return resources;
  }
}
