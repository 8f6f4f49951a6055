package com.brarovex.mobile.lux

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.compose.setContent
import app.scanner.BarcodeScannerContent
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import io.gallero.barcodesdk.plugin.reactnative.GalleroBarcodeSdkModule
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.ui.camera.mock.mockCameraType
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUi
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
  /** The scanner screen shown behind its licence check (Behind.startBarcodeScanner with start.image). */
  private var shown: Activity? = null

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
    val events = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RCTDeviceEventEmitter::class.java, ReactContext.RCTDeviceEventEmitter::class.java)) { _, _, a ->
      println("event ${a[0]}: ${a[1]}"); null }
    val context = BridgeReactContext(app)
    ReflectionHelpers.setField(context, "mCatalystInstance",
      proxy(CatalystInstance::class.java) { name, _ -> if (name == "isDestroyed") false else events })
    context.onHostResume(main)
    @Suppress("UNCHECKED_CAST")
    val packages = ReflectionHelpers.callInstanceMethod<List<ReactPackage>>(ReactNativeHost::class.java, app.reactNativeHost, "getPackages")
    val modules: Map<String, NativeModule> = packages.flatMap { it.createNativeModules(context) }.associateBy { it.name }
    println("native modules: ${modules.keys}")
    val behind = Behind(main, context, modules[GalleroBarcodeSdkModule.NAME] as GalleroBarcodeSdkModule)

    val tokens = JSONTokener(System.getProperty("start.args", "").trim())
    val calls = mutableListOf<MutableList<Any>>()
    while (tokens.more()) tokens.nextValue().let { if (it is String && '.' in it) calls += mutableListOf<Any>(it) else calls.last() += it }
    for (call in calls) {
      val (moduleName, methodName) = (call[0] as String).split('.')
      val module = (if (moduleName == "Behind") behind else modules[moduleName]) ?: error("no native module $moduleName")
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

    // The screen that shows: the scanner screen shown behind its check, an activity a module opened, else MainActivity.
    val screen = shown ?: shadowOf(app).nextStartedActivity?.let { launch(it) } ?: main
    val view = screen.window.decorView
    // A device draws a frame as the screen changes; Robolectric draws none, and Compose lays out what changed as it draws.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    repeat(30) { view.draw(Canvas(bitmap)); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    view.draw(Canvas(bitmap))
    val png = File(System.getProperty("start.png", if (screen == shown) "target/start-scanner.png" else "target/start.png")).absoluteFile
    png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screen ${screen.javaClass.simpleName} saved to $png")
  }

  /**
   * GalleroBarcodeSdk's scanner call begun behind the wrapper's licence check: what SBRtuUi runs past
   * it starts BarcodeScannerActivity for its result; that activity's own check refuses, and its result
   * goes back through React's activity result to the bridge module, which settles the promise.
   */
  inner class Behind(private val main: Activity, private val context: ReactContext, private val bridge: GalleroBarcodeSdkModule) {
    fun startBarcodeScanner(configuration: ReadableMap, promise: Promise) {
      SBRtuUi.javaClass.declaredMethods.single { it.name == "createAndStartScanner" }.apply { isAccessible = true }.invoke(
        SBRtuUi, with(bridge) { configuration.toJson() }, with(bridge) { promise.delegate() }, BarcodeScannerActivity.ResultContract(),
        { item: JSONObject -> context.emitDeviceEvent(GalleroBarcodeSdkModule.BARCODE_ITEM_MAPPER_EVENT, item.toString()) }, main)
      val started = shadowOf(main).nextStartedActivityForResult.also { shadowOf(main.application).nextStartedActivity }
      val activity = launch(started.intent) as BarcodeScannerActivity
      val result = shadowOf(activity)
      println("${activity.javaClass.simpleName} started for request ${started.requestCode}, finished with result code ${result.resultCode}")
      context.onActivityResult(main, started.requestCode, result.resultCode, result.resultIntent)

      // Behind the activity's check too: its content, as it shows past the check, the mock camera showing start.image
      // (as the wrapper's mock camera sets it).
      val image = System.getProperty("start.image") ?: return
      GalleroCameraViewConfigurationProvider.cameraViewType = mockCameraType(File(image).absolutePath).copy(showDebugImage = true, tryHideFinderView = false)
      shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
      val screenConfiguration = started.intent.getParcelableExtra("GALLERO_BARCODE_SCANNER_CONFIGURATION", BarcodeScannerScreenConfiguration::class.java)!!
      activity.setContent { BarcodeScannerContent(activity, screenConfiguration) }
      shown = activity
    }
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
