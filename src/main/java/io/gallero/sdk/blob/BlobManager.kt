/*
 * Copies bundled asset blobs into local storage on demand and reports which local copies are
 * present. Availability means a local file exists whose size matches its asset, and fetch copies
 * only when that test fails. BlobFactory supplies the blobs for a type, while BlobStoreStrategy
 * decides where each type lives locally.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager
import android.net.Uri

import io.gallero.sdk.entity.Blob
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.util.EnumSet

internal class BlobManager(private val blobStoreStrategy: BlobStoreStrategy,
                  private val assetManager: AssetManager,
                  private val blobFactory: BlobFactory) {

  private val logger: Logger = LoggerProvider.getLogger()

  fun allBlobsAvailable(blobs: Collection<Blob>): Boolean {
    return blobs.all { isBlobAvailable(it) }
  }

  /**
   * Skips copying when the local copy already matches; otherwise creates the parent directory
   * first, since the copy cannot create it.
   */
  fun fetch(blob: Blob) {
    if (!isBlobAvailable(blob)) {
      val localFile = File(blob.localPath)
      if (!localFile.parentFile.exists() && !localFile.parentFile.mkdirs()) {
        throw BlobsDirectoryException("Can't create destination directory")
      }
      // The remote path is parsed as a Uri and only its path part is opened as an asset; if
      // parsing yields no path, nothing is copied and no error is raised.
      val path = Uri.parse(blob.remotePath).path
      if (path != null) {
        val assetInputStream = assetManager.open(path)
        assetInputStream.copyToFileAndClose(File(blob.localPath))
      }
    }
  }

  fun forceFetch(blobType: BlobType) {
    blobFactory.getBlobsForType(blobType).forEach { blob: Blob -> fetch(blob) }
  }

  /**
   * Scans only regular files directly inside the OCR data directory and maps each name, minus its
   * extension, to a Language; tags that match no Language are dropped. A missing directory gives
   * null from listFiles and thus an empty set.
   */
  fun getAllLanguagesWithAvailableOcrBlobs(): Set<Language> {
    val languages = EnumSet.noneOf(Language::class.java)
    blobStoreStrategy.getOcrDataDirectory().listFiles()?.forEach {
      if (!it.isDirectory) {
        val languageTag = it.nameWithoutExtension
        val language = Language.languageByTessTag(languageTag)
        if (language != null) languages.add(language)
      }
    }
    return languages
  }

  /**
   * These properties only resolve where each type's local file should be; they neither check nor
   * fetch it.
   */
  val banksDataFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.BANKS_DATA)

  val mrzTrainedDataFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.MRZ_TRAINEDDATA)

  val mrzCascadeFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.MRZ_CASCADE)

  val filterPredictionModelFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.FILTER_PREDICTION_MODEL)

  val checkDigitPredictionModelFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.CHECK_DIGIT_RECOGNITION_MODEL)

  val barcodeScanningModelFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_SCANNING_MODEL)

  val barcodeBinarizationModelFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_BINARIZATION_MODEL)

  val documentDetectorModelFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.DOC_DETECTOR_MODEL)

  val imageProcessorModelsFolderFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.IMAGE_PROCESSOR_MODELS)

  val idCardScannerModelsFolderFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.IDCARD_SCANNER_MODELS)
  val blurEstimatorModelFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.BLUR_ESTIMATOR_MODEL)

  val textPatternScannerModelsFolderFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.TEXT_PATTERN_SCANNER_MODELS)
  val dcModelsFolderFile: File get() = blobStoreStrategy.getLocalFileFor(BlobType.DC_FORM_MODELS)

  /**
   * Unlike getOcrDataDirectory, this creates the directory when absent and throws if creation
   * fails.
   */
  fun getOcrBlobsDirectory(): File {
    val ocrBlobDir = blobStoreStrategy.getOcrDataDirectory()
    if (!ocrBlobDir.exists() && !ocrBlobDir.mkdirs()) {
      throw BlobsDirectoryException("Can't get OCR blobs directory")
    }
    return ocrBlobDir
  }

  /**
   * A local copy counts as available only when it exists and its byte length equals what the
   * opened asset stream reports as available. Opening the asset throws if it is missing, and the
   * stream is closed even when the check throws.
   */
  fun isBlobAvailable(blob: Blob): Boolean {
    val localFile = File(blob.localPath)
    val assetsFile = assetManager.open(blob.remotePath)
    try {
      return localFile.exists() && assetsFile.available().toLong() == localFile.length()
    } finally {
      assetsFile.close()
    }
  }
}
