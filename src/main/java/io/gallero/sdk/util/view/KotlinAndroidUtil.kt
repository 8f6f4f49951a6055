/*
 * Follows the ContextWrapper base contexts until it reaches a LifecycleOwner, and returns null if
 * none is found.
 */
package io.gallero.sdk.util.view

import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.LifecycleOwner

fun Context.unwrapLifecycleOwner(): LifecycleOwner? =
    when (this) {
        is LifecycleOwner -> this
        is ContextWrapper -> this.baseContext.unwrapLifecycleOwner()
        else -> null
    }
