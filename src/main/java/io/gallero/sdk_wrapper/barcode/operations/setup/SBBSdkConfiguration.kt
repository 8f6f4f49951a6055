package io.gallero.sdk_wrapper.barcode.operations.setup

import android.net.Uri
import androidx.annotation.Keep
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

/**
 * ### SBBSdkConfiguration:
 *   Common configuration values for all GalleroSdk modules.
 *
 *   All values are optional:
 *
 *   - [licenseKey] - license key for wrapper initialization.
 *
 *   - [loggingEnabled] - Set TRUE to print log messages. FALSE as default.
 *
 *   - [enableNativeLogging] - Configures whether the Gallero SDK is allowed to write native log output.
 *   The default setting is `false`.
 *
 *   - [storageBaseDirectory] - base directory for SDK files, given as a Uri string.
 *
 *   - [fileEncryptionMode] - Android storage encrypter configuration mode. File encryption is used only if it is set.
 *
 *   - [fileEncryptionPassword] - password used to encrypt Android storage files.
 *
 *   - [performanceHintApi] - whether the SDK uses the PerformanceHints API. Left unchanged if `null`.
 *
 *   - [allowXnnpackAcceleration] - Controls the XNNPACK acceleration. Left unchanged if `null`.
 *
 *   - [allowGpuAcceleration] - Controls the GPU acceleration. Left unchanged if `null`.
 * */
@Keep
data class SBBSdkConfiguration(
    val licenseKey: String? = null,
    val loggingEnabled: Boolean = false,
    val enableNativeLogging: Boolean = false,
    val storageBaseDirectory: String? = null,
    val fileEncryptionMode: AESEncryptedFileIOProcessor.AESEncrypterMode? = null,
    val fileEncryptionPassword: String? = null,
    val performanceHintApi: Boolean? = null,
    val allowXnnpackAcceleration: Boolean? = null,
    val allowGpuAcceleration: Boolean? = null,
) {
    /** [storageBaseDirectory] converted as [Uri] instance */
    val storageBaseDirectoryUri
        get() =
            storageBaseDirectory?.toValidUriOrNull() ?: run {
                // Reaching this block means no valid Uri was produced. A set string that fails
                // conversion throws InvalidUri. Only an unset directory gives null, so a non-null
                // storageBaseDirectory always yields a Uri or throws. The getter recomputes on
                // every access.
                if (storageBaseDirectory != null) {
                    throw SBWrapperError.InvalidUri("storageBaseDirectory Uri not found")
                } else {
                    null
                }
            }
}
