/*
 * Finds the folder that holds barcode images and can empty it. The folder is a "barcode_images"
 * subfolder, placed under the custom SDK path or under the app's "gallero-sdk" files directory.
 */
package io.gallero.sdk.persistence

import android.app.Application
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File

class BarcodeFileStorage(
    val application: Application,
    val sdkFilesDirPath: String?
) {

    @Throws(FileAccessException::class)
    fun getBarcodeImagesDirectory(): File {
        val licenseBathPointsDirPath = sdkFilesDirPath
        // When the custom directory cannot be ensured, images go under the app files "gallero-sdk"
        // directory instead.
        val filesDir = if (FileUtils.ensureDirExists(licenseBathPointsDirPath ?: "")) {
            FileUtils.getFilesDirOrShowError(sdkFilesDirPath, "barcode_images")
        } else {
            val filesDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk")
            FileUtils.getFilesDirOrShowError(filesDir.path, "barcode_images")
        }
        return filesDir
    }

    /**
     * Deletes the entries of the folder one by one. Any exception, including a FileAccessException
     * from resolving the folder, is logged instead of being passed to the caller.
     */
    fun cleanupBarcodeImagesDirectory() {
        try {
            val images = getBarcodeImagesDirectory().listFiles()
            for (image in images) {
                image.delete()
            }
        } catch (ex: Exception) {
            LoggerProvider.getLogger().logException(ex)
        }
    }
}
