/*
 * Gathers shared constants: URI scheme names, a temp-file prefix, file extensions and MIME types
 * for JPEG and PDF, JPEG quality bounds, metadata key names for the license key and OCR blobs
 * path, log tags, a default external directory name and an image side limit.
 */
package io.gallero.sdk

object Constants {

    const val FILE_SCHEME = "file"
    const val CONTENT_SCHEME = "content"

    const val TEMP_FILE_PREFIX = "gallero_"

    const val EXTENSION_JPG = ".jpg"
    const val EXTENSION_JPEG = ".jpeg"
    const val EXTENSION_PDF = ".pdf"

    const val MIME_JPEG = "image/jpeg"
    const val MIME_PDF = "application/pdf"

    /**
     * Default quality to compress JPG images to.
     */
    const val JPEG_QUALITY = 90

    /**
     * Maximum JPEG quality.
     */
    const val MAX_JPEG_QUALITY = 100

    val COMPATIBLE_LOCK_SCREEN_SIZE = 600

    const val META_INFO_LICENSE_KEY = "GALLERO_SDK_LICENSE_KEY"
    const val META_INFO_OCR_BLOBS_PATH = "GALLERO_SDK_OCR_BLOBS_PATH"

    const val DEBUG_LOADER_TAG = "Loader"
    const val DEBUG_OCR_TAG = "OCR"

    const val DEFAULT_EXTERNAL_DIR_NAME = "Gallero"

    /**
     * Maximum image side size.
     */
    const val maxImageSideSize = 4096

}
