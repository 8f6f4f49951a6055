/*
 * Returns a fixed folder Uri, by default parsed from ocr_blobs.
 */
package io.gallero.sdk.connectivity

import android.net.Uri

internal class BlobsStorage(
    private val tessDataFolder: Uri = Uri.parse("ocr_blobs")
) {
    fun ocrBlobsPath(): Uri {
        return tessDataFolder
    }

}
