/*
 * Hands a deep link stored on the current activity's intent to JavaScript once the JS side says it
 * is ready. appReadyToHandleDeepLinks reads the "pendingDeepLink" string extra. It then schedules
 * a delayed task on the main looper that decodes and reparses the link, emits it as a "url" device
 * event, and removes the extra so it is not sent again. The emit and the removal happen only if a
 * React instance is active when the task runs; otherwise the extra stays.
 */
package com.privetec

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule

@ReactModule(name = DeepLinksModule.NAME)
class DeepLinksModule(private val reactContext: ReactApplicationContext) :
  DeepLinksSpec(reactContext) {

  companion object {
    const val NAME = "DeepLinks"
  }

  override fun getName(): String {
    return NAME
  }

  private fun clearPendingDeepLinkFromMainActivity() {
    try {
      val activity = reactContext.currentActivity
      activity?.intent?.removeExtra("pendingDeepLink")
    } catch (e: Exception) {
      Log.v("DeepLinks", "Error while clearing pending deeplink", e)
    }
  }

  /**
   * Returns null when there is no current activity, no intent, no such extra, or reading it
   * throws.
   */
  private fun getPendingDeepLinkFromMainActivity(): String? {
    try {
      val activity = reactContext.currentActivity
      return activity?.intent?.getStringExtra(
        "pendingDeepLink"
      )
    } catch (e: Exception) {
      Log.v("DeepLinks", "Error while getting pending deep link", e)
    }
    return null
  }

  private fun postDeepLinkEvent(deepLink: String?, delay: Long) {
    if (deepLink == null) {
      return
    }

    // Runs on the main thread after delay milliseconds; appReadyToHandleDeepLinks passes 1000.
    Handler(Looper.getMainLooper()).postDelayed(
      {
        try {
          if (reactContext.hasActiveReactInstance()) {
            // The string is percent-decoded before parsing, so the emitted url carries the decoded
            // form.
            val decode = Uri.decode(deepLink)
            val parse = Uri.parse(decode)
            val params: WritableMap = Arguments.createMap()
            params.putString("url", parse.toString())
            reactContext
              .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
              .emit("url", params)
            // Cleared only after a successful emit, so a later ready call can read the link again
            // if React was not active.
            clearPendingDeepLinkFromMainActivity()
          }
        } catch (e: Exception) {
          Log.v("DeepLinks", "Error trying to post deep link event", e)
        }
      },
      delay
    )
  }

  // Called by JS once it can handle deep links; any pending deep link is emitted after one second
  override fun appReadyToHandleDeepLinks() {
    Log.v("DeepLinks", "appReadyToHandleDeepLinks called")
    val pendingDeepLink = getPendingDeepLinkFromMainActivity()
    if (pendingDeepLink != null) {
      postDeepLinkEvent(pendingDeepLink, 1000)
    }
  }
}
