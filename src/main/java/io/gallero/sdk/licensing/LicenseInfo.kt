package io.gallero.sdk.licensing

import org.json.JSONObject

/**
 * Licence state as reported by the licence check.
 */
class LicenseInfo(
    val status: LicenseStatus,
    val licenseStatusMessage: String,
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("status", status.name)
        put("licenseStatusMessage", licenseStatusMessage)
    }
}
