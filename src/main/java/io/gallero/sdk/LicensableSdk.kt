package io.gallero.sdk

import io.gallero.sdk.licensing.LicenseInfo

/**
 * An SDK entry point that reports the state of its licence.
 */
interface LicensableSdk {
    val licenseInfo: LicenseInfo
}
