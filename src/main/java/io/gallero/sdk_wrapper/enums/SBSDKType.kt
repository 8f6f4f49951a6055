/*
 * An enum of SDK kinds whose toString returns each constant's readable description.
 */
package io.gallero.sdk_wrapper.enums

enum class SBSDKType(private val description: String) {
    BS("Barcode SDK"),
    DS("SDK");

    override fun toString(): String {
        return description
    }
}
