/*
 * Dagger factory for ActivityManager: get calls the static providesActivityManager, which asks the
 * module and then runs Preconditions.checkNotNullFromProvides. The module already throws
 * UnsupportedOperationException when the service is missing, so this check only receives a
 * non-null manager.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import android.app.ActivityManager;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesActivityManagerFactory implements Factory {
  private final AndroidModule module;

  public AndroidModule_ProvidesActivityManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public ActivityManager get() {
    return providesActivityManager(module);
  }

  public static AndroidModule_ProvidesActivityManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesActivityManagerFactory(module);
  }

  public static ActivityManager providesActivityManager(AndroidModule instance) {
    ActivityManager manager = instance.providesActivityManager();
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
