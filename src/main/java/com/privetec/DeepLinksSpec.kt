/*
 * Abstract contract for DeepLinksModule: a React context module, also a TurboModule, that supplies
 * its name and a ready callback.
 */
package com.privetec

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.turbomodule.core.interfaces.TurboModule

abstract class DeepLinksSpec(context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context), TurboModule {
  abstract fun appReadyToHandleDeepLinks()

  abstract override fun getName(): String
}
