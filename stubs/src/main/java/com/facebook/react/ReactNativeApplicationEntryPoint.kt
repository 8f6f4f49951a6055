// Stand-in for ReactNativeApplicationEntryPoint, which React Native's Gradle plugin generates into an app's build (there is no Gradle build here).
package com.facebook.react

import android.content.Context
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.soloader.SoLoader

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(context: Context) {
    SoLoader.init(context, false)
    DefaultNewArchitectureEntryPoint.load()
  }
}
