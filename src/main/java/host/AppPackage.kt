/*
 * Hands React Native two native modules and an empty list of view managers, so the package adds no
 * native views.
 */
package host

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.privetec.DeepLinksModule
import io.gallero.barcodesdk.plugin.reactnative.GalleroBarcodeSdkModule

/**
 * Registers the app's native modules.
 */
class AppPackage : ReactPackage {
  /**
   * Each call builds new module instances bound to the context it is given.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(DeepLinksModule(reactContext), GalleroBarcodeSdkModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
