/*
 * Dagger factory that builds a new SapProvider on every get, casting contextProvider's value to
 * Application; newInstance is the static path to the constructor, and a value that is not an
 * Application throws ClassCastException.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import android.app.Application;

public final class SapProvider_Factory implements Factory {
  private final Factory contextProvider;

  public SapProvider_Factory(Factory contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SapProvider get() {
    return newInstance((Application) contextProvider.get());
  }

  public static SapProvider_Factory create(Factory contextProvider) {
    return new SapProvider_Factory(contextProvider);
  }

  public static SapProvider newInstance(Application context) {
    return new SapProvider(context);
  }
}
