/*
 * Builds Blob records that pair a local destination path with a packaged asset source path for a
 * BlobType, and checks whether a type is bundled in the assets. Folder types expand into one Blob
 * per asset entry under the source folder; single-file types yield exactly one Blob.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager

import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.persistence.BlobStoreStrategy

import java.io.File
import java.io.IOException

internal class BlobFactory(private val blobStoreStrategy: BlobStoreStrategy,
                  private val blobsStorage: BlobsStorage,
                  private val assetManager: AssetManager) {

  fun getBlobsForType(blobType: BlobType): Collection<Blob> {
    val source = if (blobType == BlobType.OCR_BLOBS) {
      File(blobsStorage.ocrBlobsPath().toString())
    } else {
      File("", blobType.filename)
    }
    val sourcePath = source.path
    val destination = blobStoreStrategy.getLocalFileFor(blobType)
    return if (blobType.isFolder) {
      val blobs = HashSet<Blob>()
      // A null listing produces an empty set, so a missing folder yields no blobs rather than an
      // error.
      assetManager.list(sourcePath)?.forEach {
        blobs.add(Blob(File(destination, it).path, File(sourcePath, it).path))
      }
      blobs
    } else {
      setOf(Blob(destination.path, sourcePath))
    }
  }

  fun isAvailableInAssets(blobType: BlobType): Boolean {
    try {
      return if (blobType.isFolder) {
        val list = assetManager.list(blobType.filename)
        list != null && list.isNotEmpty()
      } else {
        // Single files are matched only by name among top-level asset entries; a listing
        // IOException reports the type as absent.
        assetManager.list("")?.contains(blobType.filename) == true
      }
    } catch (e: IOException) {
      return false
    }
  }
}
