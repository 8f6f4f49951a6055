/*
 * Implements the file IO contract with plain, unencrypted files. Streams are bare FileInputStream
 * and FileOutputStream, copies are byte-for-byte, and images are decoded from their path or
 * compressed straight into the file.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class DefaultFileIOProcessor(val context: Context) : FileIOProcessor {
    private val logger: Logger = LoggerProvider.getLogger()

    override val useEncryption: Boolean = false

    override fun copy(source: File, destination: File) {
        // With no encryption, copy and copyRaw produce identical bytes, so copy just delegates.
        copyRaw(source, destination)
    }

    override fun copyRaw(source: File, destination: File) {
        if (!source.exists()) throw SourceFileDoesNotExistException()
        // overwrite = true replaces an existing destination; without it, Kotlin's copyTo throws
        // FileAlreadyExistsException.
        source.copyTo(destination, overwrite = true)
    }

    override fun move(source: File, destination: File) {
        copy(source, destination)
        // This line is reached only if copy returned, since copyTo throws on failure, so a failed
        // copy keeps the source.
        source.delete()
    }

    override fun openFileInputStream(sourceFile: File): InputStream = FileInputStream(sourceFile)

    override fun openFileOutputStream(destinationFile: File): OutputStream = FileOutputStream(destinationFile)

    /**
     * Returns a non-null array, narrowing the interface's nullable result; a missing file throws
     * instead.
     */
    override fun read(source: File): ByteArray {
        if (!source.exists()) throw SourceFileDoesNotExistException()
        return source.readBytes()
    }

    override fun readImage(
        source: File,
        options: BitmapFactory.Options?
    ): Bitmap? {
        val fileUri = Uri.fromFile(source)
        return readImage(fileUri, options)
    }

    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        val outStream = FileOutputStream(destination)
        outStream.use { it.write(byteArray) }
    }

    override fun writeImage(
        bitmap: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destination: File
    ) {
        if (destination.exists()) {
            destination.delete()
        }
        val outStream: OutputStream = FileOutputStream(destination)
        // Compresses directly into the file, with no in-memory buffer as the encrypted processor
        // needs.
        outStream.use { stream ->
            bitmap.compress(compressFormat, quality, stream)
        }
    }

    override fun readImage(
        sourceUri: Uri,
        options: BitmapFactory.Options?
    ): Bitmap? {
        if (!File(sourceUri.path).exists()) throw SourceFileDoesNotExistException()
        // decodeFile returns null for data it can't decode, and that null is returned.
        return BitmapFactory.decodeFile(sourceUri.path, options)
    }

    override fun writeImage(
        image: ImageRef,
        encodeImageOptions: EncodeImageOptions,
        destination: File
    ) {
        if (destination.exists()) {
            destination.delete()
        }
        // Encoded with the caller's options and written unencrypted, as every file here.
        write(image.encodeImage(encodeImageOptions).getOrThrow(), destination)
    }
}
