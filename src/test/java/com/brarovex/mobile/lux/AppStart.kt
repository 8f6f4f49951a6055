package com.brarovex.mobile.lux

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The start command (README "Start"): launches the app as a device does, calls its native modules
 * as the JS side would (-Dstart.args), prints each result and saves a PNG of the screen that shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    println("${app.javaClass.simpleName} created, React Native host ${app.reactNativeHost.javaClass.simpleName}")
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    System.getProperty("start.deepLink")?.let { launch.putExtra("pendingDeepLink", it) }
    val main = launch(launch) as MainActivity
    println("${main.javaClass.simpleName} started with ${main.supportFragmentManager.fragmentFactory.javaClass.simpleName} installed")
    println("React root view: ${main.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)?.javaClass?.simpleName}")

    // The JS side: a React instance whose events are printed, the modules the host's packages register.
    val events = proxy(RCTDeviceEventEmitter::class.java) { _, a -> println("event ${a[0]}: ${a[1]}"); null }
    val context = BridgeReactContext(app)
    ReflectionHelpers.setField(context, "mCatalystInstance",
      proxy(CatalystInstance::class.java) { name, _ -> if (name == "isDestroyed") false else events })
    context.onHostResume(main)
    @Suppress("UNCHECKED_CAST")
    val packages = ReflectionHelpers.callInstanceMethod<List<ReactPackage>>(ReactNativeHost::class.java, app.reactNativeHost, "getPackages")
    val modules: Map<String, NativeModule> = packages.flatMap { it.createNativeModules(context) }.associateBy { it.name }
    println("native modules: ${modules.keys}")

    val tokens = JSONTokener(System.getProperty("start.args", "").trim())
    val calls = mutableListOf<MutableList<Any>>()
    while (tokens.more()) tokens.nextValue().let { if (it is String && '.' in it) calls += mutableListOf<Any>(it) else calls.last() += it }
    for (call in calls) {
      val (moduleName, methodName) = (call[0] as String).split('.')
      val module = modules[moduleName] ?: error("no native module $moduleName")
      val method = module.javaClass.methods.first { it.name == methodName }
      var settled = method.parameterTypes.none { it == Promise::class.java || it == Callback::class.java }
      val given = call.drop(1).iterator()
      val args = method.parameterTypes.map { type ->
        when (type) {
          Promise::class.java, Callback::class.java -> proxy(type) { name, a -> println("$moduleName.$methodName $name: ${a.joinToString()}"); settled = true; null }
          else -> js(given.next())
        }
      }
      val result = method.invoke(module, *args.toTypedArray())
      println("$moduleName.$methodName(${call.drop(1).joinToString()}) called" + if (method.returnType == Void.TYPE) "" else ", returned $result")
      repeat(100) { if (!settled) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) } }
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    // The screen that shows: an activity a module opened, else MainActivity.
    val screen = shadowOf(app).nextStartedActivity?.let { launch(it) } ?: main
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    val view = screen.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    val png = File(System.getProperty("start.png", "target/start.png")).absoluteFile
    png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screen ${screen.javaClass.simpleName} saved to $png")
  }

  private fun launch(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

  /** JSON values as the bridge hands them to native modules: a map or array of plain nested values. */
  @Suppress("UNCHECKED_CAST")
  private fun js(value: Any?): Any? = when (value) {
    is JSONObject -> JavaOnlyMap.of(*(plain(value) as Map<String, Any?>).flatMap { listOf(it.key, it.value) }.toTypedArray())
    is JSONArray -> JavaOnlyArray.of(*(plain(value) as List<*>).toTypedArray())
    else -> plain(value)
  }

  private fun plain(value: Any?): Any? = when (value) {
    is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
    is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
    JSONObject.NULL -> null
    else -> value
  }

  private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a -> answer(m.name, a ?: arrayOf()) })
}
