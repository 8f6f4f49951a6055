package com.privetec

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DeepLinksModuleTest {
  private val events = mutableListOf<Pair<String, Any?>>()
  private val activity = Robolectric.buildActivity(
    Activity::class.java, Intent().putExtra("pendingDeepLink", "lux://ticket%3Fid%3D7")
  ).setup().get()

  /** A context on the activity; with [active], a React instance whose JS side records emitted events. */
  private fun module(active: Boolean): DeepLinksModule {
    val context = BridgeReactContext(activity.application)
    context.onHostResume(activity)
    if (active) {
      val emitter = proxy(RCTDeviceEventEmitter::class.java) { name, args ->
        if (name == "emit") events += args[0] as String to args[1]
        null
      }
      val instance = proxy(CatalystInstance::class.java) { name, _ ->
        if (name == "isDestroyed") false else emitter
      }
      ReflectionHelpers.setField(context, "mCatalystInstance", instance)
    }
    return DeepLinksModule(context)
  }

  private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a -> answer(m.name, a ?: arrayOf()) })

  @Test
  fun pendingDeepLinkIsEmittedDecodedAfterOneSecondAndRemoved() {
    module(active = true).appReadyToHandleDeepLinks()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
    assertTrue(events.isEmpty())
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
    assertEquals(listOf("url"), events.map { it.first })
    assertEquals("lux://ticket?id=7", (events[0].second as ReadableMap).getString("url"))
    assertEquals(null, activity.intent.getStringExtra("pendingDeepLink"))
  }

  @Test
  fun nothingIsEmittedWithoutAnActiveReactInstance() {
    module(active = false).appReadyToHandleDeepLinks()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertTrue(events.isEmpty())
    assertEquals("lux://ticket%3Fid%3D7", activity.intent.getStringExtra("pendingDeepLink"))
  }
}
