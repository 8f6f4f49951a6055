package com.brarovex.mobile.lux

import android.view.ViewGroup
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.BridgeReactContext
import fragment.FailureState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @Test
  fun startsWithFailureState() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    assertTrue(activity.supportFragmentManager.fragmentFactory is FailureState)
    assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is ReactRootView)
  }

  @Test
  fun hostRegistersDeepLinksAndTheSdkBridge() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    val packages = ReflectionHelpers.callInstanceMethod<List<ReactPackage>>(ReactNativeHost::class.java, app.reactNativeHost, "getPackages")
    val modules = packages.flatMap { it.createNativeModules(BridgeReactContext(app)) }
    assertEquals(listOf("DeepLinks", "GalleroBarcodeSdk"), modules.map { it.name })
  }
}
