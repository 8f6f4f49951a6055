package io.gallero.sdk.ui_v2.common.activity

/** Closes a screen from outside, with or without handing back its current result. */
interface IForceCloseCallback {
    fun forceClose()

    fun submitCurrentResult()
}
