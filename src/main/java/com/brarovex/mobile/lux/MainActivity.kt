/*
 * Hosts the React Native UI for the component named luxLottery.
 */
package com.brarovex.mobile.lux

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import fragment.FailureState

class MainActivity : ReactActivity() {
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    // The fabricEnabled flag decides whether the delegate uses the new renderer.
    return DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)
  }

  override fun getMainComponentName(): String {
    // This must match the name the JavaScript bundle registers with AppRegistry.
    return "luxLottery"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Install the fragment factory and start without restoring saved state
    supportFragmentManager.fragmentFactory = FailureState()
    super.onCreate(null)
  }
}
