package io.gallero.sdk.barcode_scanner.di;

import inject.Factory;

import android.app.DownloadManager;
import android.support.v4.media.session.e_2;

/**
 * Asks the module for the DownloadManager system service on every get call; the factory holds no
 * result between calls.
 */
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
    e_2.f(manager);
    return manager;
  }
}
