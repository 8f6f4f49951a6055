/*
 * Turns URIs into temp files, ImageRefs and Bitmaps, and builds a hashed URI string. contentToFile
 * copies a content URI into the temp directory. toImageRef chooses between path loading and the
 * content resolver. toBitmap builds on toImageRef and closes the ImageRef after use. withHash
 * fingerprints a file URI by its length plus a sampled 32 KB window.
 */
package io.gallero.sdk_wrapper.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.net.toFile
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID

/**
 * Converts content:// URI to a file
 */
fun Uri.contentToFile(contentResolver: ContentResolver = SBWrapper.application!!.contentResolver): File {
    // Only content URIs are accepted; file and other schemes are rejected before the resolver is
    // used.
    if (scheme != "content") {
        throw SBWrapperError.InvalidUri(this.toString(), "Uri lacks 'content' scheme")
    }

    // A null stream from the resolver ends in InvalidUri rather than a null result.
    return contentResolver.openInputStream(this)?.use { input ->
        val extension = contentResolver
            .getType(this)
            .let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        // A random UUID name avoids clashes. When the MIME type or its extension is unknown, the
        // extension text becomes "null".
        val file = File(SBStorageUtils.tmpFilesDirectory, "${UUID.randomUUID()}.$extension")
        file.outputStream().use { output ->
            val buffer = ByteArray(4 * 1024) // or other buffer size
            var read: Int

            // Copies until read returns -1 at end of stream; a read of 0 also stops the loop.
            while (input.read(buffer).also { read = it } > 0) {
                output.write(buffer, 0, read)
            }

            output.flush()
        }
        file
    } ?: throw SBWrapperError.InvalidUri(this.toString(), "Input stream cannot be opened")
}

fun Uri.toBitmap(): Bitmap {
    // `use` closes the ImageRef once the bitmap has been taken out of it.
    return toImageRef().use { it.toBitmap().getOrThrow() as Bitmap }
}

/**
 * Converts content:// URI to a ImageRef
 */
fun Uri.toImageRef(contentResolver: ContentResolver = SBWrapper.application!!.contentResolver): ImageRef {
    // Only the file scheme is loaded by path; every other scheme, content included, goes through
    // the resolver.
    return if (this.scheme == "file") {
        ImageRef.fromPath((this.path ?: throw SBWrapperError.InvalidPath(toString())))
            ?: throw SBWrapperError.InvalidPath(toString())
    } else {
        contentResolver.openInputStream(this)?.use { ImageRef.fromInputStream(it) }
            ?: throw SBWrapperError.InvalidUri(toString(), "Input stream cannot be opened")
    }
}

/**
 *  Append a minihash to the normalised URI.
 */
fun Uri.withHash(): String = try {
    // toFile throws for URIs without the file scheme; the catch below then returns the plain URI
    // string.
    val file = toFile()
    val fileLength = file.length()
    val digest = MessageDigest.getInstance("MD5")

    // The length is hashed first as 8 big-endian bytes, so files with the same sampled bytes but
    // different sizes differ.
    val lengthBytes = ByteBuffer.allocate(8)
    lengthBytes.putLong(fileLength)
    digest.update(lengthBytes.array())

    RandomAccessFile(file, "r").use { f ->

        val buffer = ByteArray(32768)

        if (fileLength > 32768) {
            // This centres the 32 KB window. For example, a length of 100000 seeks to 33616 and
            // samples bytes 33616–66383.
            f.seek((fileLength - 32768) / 2)
        }

        f.read(buffer)
        // The whole buffer is digested, so for files shorter than 32768 bytes the unfilled tail
        // adds zeros.
        digest.update(buffer)

        // BigInteger drops leading zeros, so the hex text can be shorter than 32 characters.
        val hash = BigInteger(1, digest.digest()).toString(16)
        this.buildUpon().appendQueryParameter("minihash", hash).build().toString()
    }
} catch (e: Throwable) {
    // Any failure is logged, and the unhashed URI string is returned instead.
    LoggerProvider.getLogger().e(SBWrapper.loggerTag, e.message ?: "Error while hashing the URI")
    this.toString()
}
