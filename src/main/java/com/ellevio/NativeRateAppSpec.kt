/*
 * Abstract base that makes a native module both a React context module and a TurboModule.
 */
package com.ellevio

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.turbomodule.core.interfaces.TurboModule

abstract class NativeRateAppSpec(context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context), TurboModule
