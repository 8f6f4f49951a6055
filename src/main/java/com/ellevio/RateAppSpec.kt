/*
 * Joins NativeRateAppSpec with ActivityEventListener, so subclasses also receive activity results
 * and new intents.
 */
package com.ellevio

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.ReactApplicationContext

abstract class RateAppSpec(context: ReactApplicationContext) : NativeRateAppSpec(context), ActivityEventListener
