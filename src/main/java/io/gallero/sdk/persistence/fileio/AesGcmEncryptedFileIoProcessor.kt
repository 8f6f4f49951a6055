/*
 * Stores files encrypted with AES-GCM behind the same read, write, copy, move and image operations
 * as the plain processor. Every operation goes through openFileInputStream or
 * openFileOutputStream. Those fetch a key from the AesGcmKeyProvider for the file's absolute path,
 * check its length against the mode, and can use the file name as additional authenticated data.
 * Bitmaps and encoded images are built in memory and then passed to write for encryption. A
 * NoSuchAlgorithmException from opening a stream is logged and the method returns without
 * throwing, with null where it returns a value.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import io.gallero.cryptio.AesGcmDecryptingInputStream
import io.gallero.cryptio.AesGcmEncryptingOutputStream
import io.gallero.sdk.exceptions.crypto.EncryptionArgumentsException
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.NoSuchAlgorithmException

class AesGcmEncryptedFileIoProcessor(
    private val protocol: AesGcmKeyProvider,
    private val mode: AESGCMEncrypterMode = AESGCMEncrypterMode.AES128,
    private val generateAadFromContext: Boolean = true
) : FileIOProcessor {

    override val useEncryption: Boolean = true

    /**
     * Key length in bytes expected from the provider: 16 for AES-128 and 32 for AES-256. Both
     * stream openers reject any other length.
     */
    enum class AESGCMEncrypterMode(val keySize: Int) {
        AES128(16),
        AES256(32)
    }

    override fun copy(source: File, destination: File) {
        if (!source.exists()) throw IOException("Source file does not exist")
        try {
            val inStream = openFileInputStream(source)
            // The source is decrypted with its own path's key and name, then re-encrypted under
            // the destination's key and name, so the copy can be read at its new location.
            inStream.use { i -> openFileOutputStream(destination).use { o -> i.copyTo(o) } }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    override fun copyRaw(encryptedSource: File, destination: File) {
        if (!encryptedSource.exists()) throw IOException("Source file does not exist")
        try {
            val inStream = openFileInputStream(encryptedSource)
            // The source is read through the decrypting stream, but the destination is written by
            // copyToFileAndClose rather than openFileOutputStream.
            inStream.copyToFileAndClose(destination)
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    override fun move(source: File, destination: File) {
        copy(source, destination)
        // The source is deleted only after copy returns; an exception from copy leaves the source
        // in place.
        source.delete()
    }

    override fun openFileInputStream(sourceFile: File): InputStream {
        val inStream: InputStream = FileInputStream(sourceFile)

        // Keys are looked up by absolute path, so a file must be read at the same path it was
        // written to. copyOf gives the stream its own array instead of the provider's.
        val key = protocol.getAesKeyForContext(sourceFile.absolutePath, mode).copyOf()
        // For example, in AES128 mode a 32-byte key fails here, and the opened file is closed
        // before the exception is thrown.
        if (key.size != mode.keySize) {
            inStream.close()
            throw EncryptionArgumentsException("AESEncryptedImageFileIOProcessor: initialization vector length must be ${mode.keySize}")
        }

        // Only the name is bound, not the directory. With this flag on, a file must be read under
        // the name it was written with, or GCM authentication fails.
        val additionalAuthenticationData = if (generateAadFromContext) {
            sourceFile.name.toByteArray(charset = Charsets.UTF_8)
        } else {
            null
        }

        // If the decrypting stream can't be created, closeOnFailure closes the file stream before
        // rethrowing.
        val encryptingStream = inStream.closeOnFailure {
            AesGcmDecryptingInputStream.createAesGcmDecryptingInputStream(inStream, key, additionalAuthenticationData).getOrThrow()
        }

        return encryptingStream
    }

    override fun openFileOutputStream(destinationFile: File): OutputStream {
        val outStream = FileOutputStream(destinationFile)

        val key = protocol.getAesKeyForContext(destinationFile.absolutePath, mode).copyOf()
        if (key.size != mode.keySize) {
            outStream.close()
            throw EncryptionArgumentsException("AESEncryptedImageFileIOProcessor: initialization vector length must be ${mode.keySize}")
        }

        val additionalAuthenticationData = if (generateAadFromContext) {
            destinationFile.name.toByteArray(charset = Charsets.UTF_8)
        } else {
            null
        }

        val encryptingStream = outStream.closeOnFailure {
            AesGcmEncryptingOutputStream.createAesGcmEncryptingOutputStream(outStream, key, additionalAuthenticationData).getOrThrow()
        }

        return encryptingStream
    }

    override fun read(encryptedSource: File): ByteArray? {
        if (!encryptedSource.exists()) throw SourceFileDoesNotExistException()
        return try {
            val inStream = openFileInputStream(encryptedSource)
            inStream.use { inStream.readBytes() }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
            null
        }
    }

    override fun readImage(encryptedSource: File, options: BitmapFactory.Options?): Bitmap? {
        val fileUri = Uri.fromFile(encryptedSource)
        return readImage(fileUri, options)
    }

    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        try {
            val outStream = openFileOutputStream(destination)
            outStream.use {
                it.write(byteArray)
                it.flush()
            }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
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
        // The whole compressed bitmap is held in memory and then encrypted by write.
        ByteArrayOutputStream().use { stream ->
            bitmap.compress(compressFormat, quality, stream)
            val bitmapData = stream.toByteArray()
            write(bitmapData, destination)
        }
    }

    override fun readImage(encryptedSourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        if (!File(encryptedSourceUri.path).exists()) throw SourceFileDoesNotExistException()
        return try {
            val inStream = openFileInputStream(File(encryptedSourceUri.path))
            inStream.use {
                // Decodes straight from the decrypting stream. A null from decodeStream for
                // undecodable data is returned as is.
                BitmapFactory.decodeStream(inStream, null, options)
            }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
            null
        }
    }

    override fun writeImage(
        image: ImageRef,
        encodeImageOptions: EncodeImageOptions,
        destination: File
    ) {
        if (destination.exists()) {
            destination.delete()
        }
        // Encoded with the caller's options and encrypted by this processor's write.
        write(image.encodeImage(encodeImageOptions).getOrThrow(), destination)
    }

    companion object {
        const val kCCKeySizeAES128 = 16
        const val kCCKeySizeAES256 = 32
    }
}

/** Runs block; if it throws, this is closed before the exception goes on. */
private inline fun <T> Closeable.closeOnFailure(block: () -> T): T = try {
    block()
} catch (e: Throwable) {
    // Catching Throwable means errors release the stream too, and the original exception is
    // rethrown unchanged.
    close()
    throw e
}
