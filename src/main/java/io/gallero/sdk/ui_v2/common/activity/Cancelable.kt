package io.gallero.sdk.ui_v2.common.activity

/** A screen that can be cancelled. */
interface Cancelable {
    fun cancel()
}
