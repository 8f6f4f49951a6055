/*
 * Applies an SBBSdkConfiguration to this initializer and returns the same instance so calls can be
 * chained. Logging is always set. Each nullable setting is applied only when present, so null
 * keeps the initializer's current value.
 */
package io.gallero.sdk_wrapper.barcode.operations.setup

import androidx.core.net.toFile
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk_wrapper.SBWrapper

/**
 * [GalleroBarcodeScannerSDKInitializer] function which creates instance by input [SBBSdkConfiguration] instance
 * */
fun GalleroBarcodeScannerSDKInitializer.fromWrapperConfig(scannerSDKConfiguration: SBBSdkConfiguration): GalleroBarcodeScannerSDKInitializer {
    withLogging(
        scannerSDKConfiguration.loggingEnabled,
        scannerSDKConfiguration.enableNativeLogging,
    )

    // Encryption is turned on only when a mode is given. A missing password becomes an empty
    // string.
    scannerSDKConfiguration.fileEncryptionMode?.let { mode ->
        useFileEncryption(
            true,
            AESEncryptedFileIOProcessor(scannerSDKConfiguration.fileEncryptionPassword ?: "", mode),
        )
    }

    // Both this call and the files directory setup need SBWrapper.application to be set first.
    scannerSDKConfiguration.licenseKey?.let { key ->
        license(SBWrapper.application!!, key)
    }

    scannerSDKConfiguration.performanceHintApi?.let { enabled ->
        setPerformanceHintApiEnabled(enabled)
    }

    scannerSDKConfiguration.allowXnnpackAcceleration?.let { enabled ->
        allowXnnpackAcceleration(enabled)
    }

    scannerSDKConfiguration.allowGpuAcceleration?.let { enabled ->
        allowGpuAcceleration(enabled)
    }

    // storageBaseDirectoryUri throws SBWrapperError.InvalidUri for a string that is not a valid
    // Uri, so a bad path stops the whole setup.
    scannerSDKConfiguration.storageBaseDirectory?.let {
        // Uri to File conversion
        val file = scannerSDKConfiguration.storageBaseDirectoryUri!!.toFile()
        sdkFilesDirectory(
            SBWrapper.application!!,
            file,
        )
    }

    return this
}
