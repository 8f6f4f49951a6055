/*
 * Extends CoreStreamProvider into the full file IO contract: byte-array read and write, copy,
 * copyRaw and move between files, and a flag telling callers whether the stored bytes are
 * encrypted. Its @Throws lists let Java callers catch the checked IO and crypto exceptions.
 */
package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

interface BaseFileIOProcessor : CoreStreamProvider {
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchPaddingException::class)
    fun write(byteArray: ByteArray, destination: File)

    /**
     * The result is nullable, so an implementation can report a failed read as null.
     */
    @Throws(IOException::class)
    fun read(source: File): ByteArray?

    /**
     * Whether the files imaged through this file IO processor are encrypted.
     */
    val useEncryption: Boolean
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchPaddingException::class)
    fun copy(source: File, destination: File)
    @Throws(IOException::class)
    fun copyRaw(source: File, destination: File)
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchPaddingException::class)
    fun move(source: File, destination: File)
    @Throws(FileNotFoundException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun openFileOutputStream(destinationFile: File) : OutputStream
    override fun openFileInputStream(sourceFile: File) : InputStream
}
