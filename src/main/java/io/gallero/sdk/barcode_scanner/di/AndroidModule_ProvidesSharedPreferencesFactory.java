/*
 * Dagger factory for the default SharedPreferences: get calls the static
 * providesSharedPreferences, which asks AndroidModule for the Application's default preferences
 * through PreferenceManager, checks the result with Preconditions.checkNotNullFromProvides, and
 * returns it; nothing is stored between calls.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.Factory;

import android.content.SharedPreferences;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvidesSharedPreferencesFactory implements Factory {
  private final AndroidModule module;

  public AndroidModule_ProvidesSharedPreferencesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences(module);
  }

  public static AndroidModule_ProvidesSharedPreferencesFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesSharedPreferencesFactory(module);
  }

  public static SharedPreferences providesSharedPreferences(AndroidModule instance) {
    SharedPreferences preferences = instance.providesSharedPreferences();
    Preconditions.checkNotNullFromProvides(preferences);
    return preferences;
  }
}
