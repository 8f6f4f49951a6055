/*
 * Supplies the process-wide React Native host and loads React Native when the application starts.
 */
package com.brarovex.mobile.lux

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.ReactNativeHost
import com.facebook.react.defaults.DefaultReactHost
import host.AppReactNativeHost

class MainApplication : Application(), ReactApplication {
  val nativeHost = AppReactNativeHost(this)
  override val reactNativeHost: ReactNativeHost
    get() = nativeHost
  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, nativeHost)
  override fun onCreate() {
    super.onCreate()
    // Runs after super.onCreate and before any activity starts.
    ReactNativeApplicationEntryPoint.loadReactNative(this)
  }
}
