/*
 * Checks only shape, by prefix and length: seven characters for #RRGGBB, nine with alpha; the hex
 * digits are not validated.
 */
@file:JvmName("GalleroColorKt")

package io.gallero.sdk.ui_v2.common

internal fun String.isColor(): Boolean{
    return this.startsWith("#") && (this.length == 7 || this.length == 9)
}

internal fun String.isColorWithAlpha(): Boolean{
    return this.startsWith("#") && this.length == 9
}
