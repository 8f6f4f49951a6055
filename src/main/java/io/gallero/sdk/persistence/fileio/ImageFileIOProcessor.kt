/*
 * Declares how images are read into a Bitmap from a Uri or a File, and how an ImageRef or a Bitmap
 * is written to a destination file. The Bitmap write variant declares IOException plus the
 * java.security and javax.crypto key, parameter and padding exceptions, so Java callers must
 * handle cipher setup failures when writing.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import javax.crypto.NoSuchPaddingException

interface ImageFileIOProcessor {
    /**
     * Both read variants return a nullable Bitmap, and options may be null to leave decoding
     * settings to the implementation.
     */
    @Throws(SourceFileDoesNotExistException::class)
    fun readImage(sourceUri: Uri, options: BitmapFactory.Options? = null): Bitmap?
    @Throws(SourceFileDoesNotExistException::class)
    fun readImage(source: File, options: BitmapFactory.Options? = null): Bitmap?
    fun writeImage(image: ImageRef, encodeImageOptions: EncodeImageOptions, destination: File): Unit
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchPaddingException::class
    )
    fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File): Unit
}
