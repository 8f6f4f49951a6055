// Stand-in for React Native's ReactNativeApplicationEntryPoint (newer than react-android 0.81.5).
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
