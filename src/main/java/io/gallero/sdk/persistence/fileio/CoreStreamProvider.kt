/*
 * Opens a file as an input or output stream, the primitive the processors build on. Only the
 * output side declares checked exceptions, covering file creation and cipher setup.
 */
package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

interface CoreStreamProvider {
    @Throws(FileNotFoundException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun openFileOutputStream(destinationFile: File): OutputStream

    fun openFileInputStream(sourceFile: File): InputStream
}
