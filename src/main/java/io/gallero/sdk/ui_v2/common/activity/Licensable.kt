package io.gallero.sdk.ui_v2.common.activity

/** A screen that closes itself when the licence is not valid. */
interface Licensable {
    fun cancelWithInvalidLicense()
}
