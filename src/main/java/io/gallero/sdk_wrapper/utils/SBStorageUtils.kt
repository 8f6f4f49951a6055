/*
 * Keeps the process-wide folder layout under a wrapper base directory and clears it on request.
 * Assigning baseWrapperDirectory creates the subfolders and fills the lateinit fields. Which
 * folders it makes depends on SBWrapper.sdkType, so that type has to be set first.
 * cleanupWrapperStorage deletes everything inside the base directory, recreates the folders the
 * setter made and empties a native or plugin folder that depends on the SDK type.
 */
package io.gallero.sdk_wrapper.utils

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import java.io.File

internal object SBStorageUtils {

    const val WRAPPER_STORAGE_BASE_DIR = "gallero_sdk_wrapper"
    const val NATIVE_STORAGE_BASE_DIR = "gallero-sdk"

    /**
     * Only the baseWrapperDirectory setter assigns this, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var tmpFilesDirectory: File
        private set

    /**
     * Set from outside this object, and needed by the BS branch of cleanupWrapperStorage.
     */
    internal lateinit var baseNativeStorageDirectory: File

    internal var baseWrapperDirectory: File? = null
        set(value) {
            field = value

            val tmpFiles = File(value, "temp_files")
            tmpFiles.mkdirs()
            tmpFilesDirectory = tmpFiles

            val imagesFromPdf = File(value, "images_from_pdf")
            imagesFromPdf.mkdirs()
            imagesFromPdfDirectory = imagesFromPdf

            // The folders below exist only for the DS type. For any other type their lateinit
            // fields stay unset and must not be read.
            when (SBWrapper.sdkType) {
                SBSDKType.DS -> {
                    documentsOnImageDirectory = File(value, "documents_on_image").apply { mkdirs() }
                    documentsOnImageDirectory = File(value, "documents_on_image").apply { mkdirs() }

                    File(value, "filtered_images").apply { mkdirs() }.also { filteredImagesDirectory = it }

                    File(value, "rotated_images").apply { mkdirs() }.also { rotatedImagesDirectory = it }

                    File(value, "resized_images").apply { mkdirs() }.also { resizedImagesDirectory = it }

                    File(value, "cropped_images").apply { mkdirs() }.also { croppedImagesDirectory = it }

                    File(value, "snapped_check_images").apply { mkdirs() }.also { snappedCheckImagesDirectory = it }

                    File(value, "captured_mc_images").apply { mkdirs() }.also { capturedMcImagesDirectory = it }

                    File(value, "cropped_gdr_images").apply { mkdirs() }.also { croppedGdrImagesDirectory = it }

                    File(value, "tiff_files").apply { mkdirs() }.also { tiffFilesDirectory = it }
                }
                else -> {
                }
            }
        }

    internal fun cleanupWrapperStorage() {
        // listFiles only visits the entries; each one is deleted inside the filter
        baseWrapperDirectory!!.listFiles { file ->
            try {
                file.deleteRecursively()
            } catch (e: Throwable) {
                false
            }
        }

        // The deletion above removed these subfolders along with everything else, so they are
        // created again before anything writes into them.
        tmpFilesDirectory.mkdirs()
        imagesFromPdfDirectory.mkdirs()

        when (SBWrapper.sdkType) {
            SBSDKType.BS -> {
                // For BS, the sbw_storage folder under the native base directory is emptied, but
                // the folder itself is kept.
                val bsWrapperStorage = File(baseNativeStorageDirectory, "sbw_storage")
                if (bsWrapperStorage.exists()) {
                    bsWrapperStorage.listFiles { file ->
                        try {
                            file.deleteRecursively()
                        } catch (e: Throwable) {
                            false
                        }
                    }
                }
            }
            SBSDKType.DS -> {

                // Each DS folder must already have been assigned by the setter, or recreating it
                // here throws.
                documentsOnImageDirectory.mkdirs()
                filteredImagesDirectory.mkdirs()
                rotatedImagesDirectory.mkdirs()
                resizedImagesDirectory.mkdirs()
                croppedImagesDirectory.mkdirs()
                snappedCheckImagesDirectory.mkdirs()
                capturedMcImagesDirectory.mkdirs()
                croppedGdrImagesDirectory.mkdirs()
                tiffFilesDirectory.mkdirs()

                // Plugin storage sits next to the wrapper directory, in the same parent folder.
                val internalPluginStorage = File(baseWrapperDirectory!!.parentFile, "sbsdk-plugin-storage")
                if (internalPluginStorage.exists()) {
                    internalPluginStorage.listFiles { file ->
                        try {
                            file.deleteRecursively()
                        } catch (e: Throwable) {
                            false
                        }
                    }
                }
            }
        }
    }

    internal lateinit var imagesFromPdfDirectory: File
        private set

    internal lateinit var documentsOnImageDirectory: File
        private set

    internal lateinit var filteredImagesDirectory: File
        private set

    internal lateinit var rotatedImagesDirectory: File
        private set

    internal lateinit var resizedImagesDirectory: File
        private set

    internal lateinit var croppedImagesDirectory: File
        private set

    internal lateinit var snappedCheckImagesDirectory: File
        private set

    internal lateinit var capturedMcImagesDirectory: File
        private set

    internal lateinit var croppedGdrImagesDirectory: File
        private set

    lateinit var tiffFilesDirectory: File
        private set
}
