/*
 * Dagger factory for DownloadManager: the module's system-service lookup returns its result
 * without a null check, so Preconditions.checkNotNullFromProvides here is the point where a
 * missing download service surfaces, as a NullPointerException from get.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import android.app.DownloadManager;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesDownloadManagerFactory implements Factory {
  private final AndroidModule module;

  public AndroidModule_ProvidesDownloadManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public DownloadManager get() {
    return providesDownloadManager(module);
  }

  public static AndroidModule_ProvidesDownloadManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesDownloadManagerFactory(module);
  }

  public static DownloadManager providesDownloadManager(AndroidModule instance) {
    DownloadManager manager = instance.providesDownloadManager();
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
