/*
 * Dagger factory for the Application: each get passes the stored module to the static
 * providesApplication, which fetches the Application from AndroidModule and rejects a null value
 * through Preconditions.checkNotNullFromProvides before returning it.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import android.app.Application;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesApplicationFactory implements Factory {
  private final AndroidModule module;

  public AndroidModule_ProvidesApplicationFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return providesApplication(module);
  }

  public static AndroidModule_ProvidesApplicationFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesApplicationFactory(module);
  }

  public static Application providesApplication(AndroidModule instance) {
    Application application = instance.providesApplication();
    Preconditions.checkNotNullFromProvides(application);
    return application;
  }
}
