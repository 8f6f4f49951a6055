package io.gallero.sdk.ui_v2.common.activity

/** A screen that closes itself when the SDK is not initialized. */
interface Initializable {
    fun cancelWithNotInitialized()
}
