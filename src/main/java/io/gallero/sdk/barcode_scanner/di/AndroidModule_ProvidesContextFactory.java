/*
 * Dagger factory for Context: get passes the stored module to providesContext, which returns
 * AndroidModule's Application as the Context and fails through
 * Preconditions.checkNotNullFromProvides on null. Nothing is kept between calls.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import android.content.Context;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesContextFactory implements Factory {
  private final AndroidModule module;

  public AndroidModule_ProvidesContextFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static AndroidModule_ProvidesContextFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesContextFactory(module);
  }

  public static Context providesContext(AndroidModule instance) {
    Context context = instance.providesContext();
    Preconditions.checkNotNullFromProvides(context);
    return context;
  }
}
