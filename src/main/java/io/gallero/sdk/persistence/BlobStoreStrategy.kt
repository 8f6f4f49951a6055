/*
 * Maps each blob type to its local file. OCR blobs go into a "tessdata" folder inside the binaries
 * directory, and all other blobs go directly into the binaries directory. The binaries directory
 * sits under the custom SDK path or under the app's "gallero-sdk" files directory.
 */
package io.gallero.sdk.persistence

import androidx.annotation.VisibleForTesting
import android.app.Application
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.util.FileUtils
import java.io.File

class BlobStoreStrategy(
        private val application: Application,
        private val customSdkPath: String?
) {
    @Throws(FileAccessException::class)
    fun getBinariesDirectory(): File {
        // A null or empty custom path both fall back to the app files "gallero-sdk" directory, so
        // the result is always a binaries folder.
        val filesDir = customSdkPath?.let {
            if (it.isNotEmpty()) {
                FileUtils.getFilesDirOrShowError(it, BINARIES_DIR_NAME)
            } else null
        }
                ?: FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").let {
                    FileUtils.getFilesDirOrShowError(it.path, BINARIES_DIR_NAME)
                }
        return filesDir
    }

    @Throws(FileAccessException::class)
    fun getLocalFileFor(blobType: BlobType): File =
        when (blobType.isOcrBlob) {
            true -> {
                getOcrDataDirectory().resolve(blobType.filename)
            }
            false -> getBinariesDirectory().resolve(blobType.filename)
        }

    @VisibleForTesting
    @Throws(FileAccessException::class)
    fun getOcrDataDirectory(): File = getBinariesDirectory().resolve("tessdata")

    companion object {
        @Deprecated("")
        const val BINARIES_DIR_NAME: String = "binaries"
    }
}
