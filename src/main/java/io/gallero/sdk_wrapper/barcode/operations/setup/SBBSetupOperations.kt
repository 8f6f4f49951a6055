/*
 * Sets up the barcode wrapper and clears its storage. initializeSdk runs initializeWrapperInternal
 * through SBWrapper.runFunction without license info, because the license only exists after the
 * scanner SDK has been initialized. Initialization fills SBWrapper's shared fields, reads the JSON
 * configuration once for both SDK setup and storage paths, sets the SBStorageUtils directories and
 * hands the license to the delegate. cleanup first needs license info from SBBWrapper, then
 * deletes barcode images and wrapper files on SBWrapper.threadPool and posts success or failure to
 * the main thread.
 */
package io.gallero.sdk_wrapper.barcode.operations.setup

import android.app.Application

import androidx.annotation.Keep

import androidx.core.net.toFile

import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.SBBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils

import java.io.File

import org.json.JSONObject

@Keep
internal object SBBSetupOperations {

    private fun initializeWrapperInternal(
        application: Application, configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        SBWrapper.apply {
            this.application = application
            this.sdkType = SBSDKType.BS
            this.loggerTag = "GalleroBarcodeSDKWrapper"
            // The deserialized configuration drives both the SDK initializer and the storage
            // directory choice below, so the directories are set only after initialize has
            // returned.
            val configuration = configurationAsJSON.deserialize(SBBSdkConfiguration::class.java)
            val licenseInfo = GalleroBarcodeScannerSDKInitializer()
                .fromWrapperConfig(configuration)
                .initialize(application)
            // A configured base directory holds both trees: native storage at its root and wrapper
            // files in its "gallero_sdk_wrapper" subfolder.
            if (configuration.storageBaseDirectory != null) {
                SBStorageUtils.baseNativeStorageDirectory = configuration.storageBaseDirectoryUri!!.toFile()
                SBStorageUtils.baseWrapperDirectory =
                    configuration.storageBaseDirectoryUri!!.buildUpon().appendPath("gallero_sdk_wrapper")
                        .build().toFile()
            } else {
                // Without a base directory, both trees sit side by side under filesDir: for
                // example filesDir/gallero-sdk for native storage and filesDir/gallero_sdk_wrapper
                // for wrapper files.
                SBStorageUtils.baseNativeStorageDirectory =
                    File(application.filesDir, "gallero-sdk")
                SBStorageUtils.baseWrapperDirectory =
                    File(application.filesDir, "gallero_sdk_wrapper")
            }
            LoggerProvider.logger.i(loggerTag, "Wrapper v8.0.1.0")
            // The license returned by initialize is what the delegate's answer is built from.
            setWrapperInitializationAndSendResult(licenseInfo, resultDelegate)
        }
    }

    @Keep
    @JvmStatic
    fun cleanup(resultDelegate: SBResultDelegate) {
        // The elvis operator ends the call when no license info is returned, so nothing is
        // scheduled; the rejection itself is left to getLicenseInfoOrReject.
        val licenseInfo = SBBWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            cleanupStorageAsyncInternal(resultDelegate)
        }
    }

    @Keep
    @JvmStatic
    fun initializeSdk(
        application: Application, configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
    ) = SBWrapper.runFunction(null, resultDelegate, false, false) {
        initializeWrapperInternal(application, configurationAsJSON, resultDelegate)
    }

    /**
     * Both deletions share one try, so a Throwable from the image cleanup skips the wrapper
     * cleanup and only the failure is reported.
     */
    private fun deleteBarcodeAndWrapperStorage(resultDelegate: SBResultDelegate) = try {
        // deleting barcode result images
        SBBWrapper.barcodeFileStorage.cleanupBarcodeImagesDirectory()
        // delete sdk wrapper files
        SBStorageUtils.cleanupWrapperStorage()
        SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
    } catch (throwable: Throwable) {
        SBResultDelegate.sendFailureOnMainThread(resultDelegate, throwable)
    }

    private fun cleanupStorageAsyncInternal(
        resultDelegate: SBResultDelegate
    ) {
        LoggerProvider.logger.i(SBWrapper.loggerTag, "Cleaning storage folder ...")
        // Deletion runs off the calling thread, and cleanup returns before any files are removed;
        // the delegate hears the outcome later on the main thread.
        SBWrapper.threadPool.execute {
            deleteBarcodeAndWrapperStorage(resultDelegate)
        }
    }
}
