/*
 * Coil fetcher that opens a file-backed image through FileIOProcessor and hands the stream to Coil
 * as a buffered source marked as read from disk.
 */
package io.gallero.sdk.ui_v2.common.utils

import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import okio.buffer
import okio.source
import androidx.core.net.toFile

/**
 * A [Fetcher] that loads [GalleroImageUri]s through the [FileIOProcessor].
 */
internal class GalleroImageFetcher(
    private val imageUri: GalleroImageUri,
    private val fileIOProcessor: FileIOProcessor,
    private val options: Options
) :  Fetcher {

    override suspend fun fetch(): FetchResult? {
        // toFile only accepts file-scheme uris; a null stream makes fetch return null instead of a
        // result.
        val bytes = fileIOProcessor.openFileInputStream(imageUri.uri.toFile())
            ?: return null

        val source = bytes.source().buffer()
        // The mime type is fixed to JPEG, whatever the file holds.
        return SourceResult(
            source = ImageSource(
                source = source,
                context = options.context
            ),
            mimeType = "image/jpeg",
            dataSource = DataSource.DISK
        )
    }
}
