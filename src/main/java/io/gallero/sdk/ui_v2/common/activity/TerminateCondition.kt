package io.gallero.sdk.ui_v2.common.activity

/** Tells whether a screen must close right away when it is created. */
fun interface TerminateCondition {
    fun terminateOnCreate(): Boolean
}
