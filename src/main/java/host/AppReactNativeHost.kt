package host

import android.app.Application
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost

/**
 * The application's React Native host: its packages, JS entry and engine flags.
 */
class AppReactNativeHost(application: Application) : DefaultReactNativeHost(application) {
  override fun getPackages(): List<ReactPackage> = listOf(AppPackage())

  override fun getJSMainModuleName(): String = "index"

  override fun getUseDeveloperSupport(): Boolean = false

  override val isNewArchEnabled: Boolean = true

  override val isHermesEnabled: Boolean = true
}
