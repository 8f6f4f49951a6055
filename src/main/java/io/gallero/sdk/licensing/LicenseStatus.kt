package io.gallero.sdk.licensing

/**
 * State of the installed licence. Only OKAY and TRIAL let licensed features run.
 */
enum class LicenseStatus {
    OKAY,
    TRIAL,
    FAILURE_NOT_SET,
    FAILURE_INVALID,
}
