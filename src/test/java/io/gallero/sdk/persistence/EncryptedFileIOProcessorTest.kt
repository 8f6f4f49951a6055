/*
 * Exercises AESEncryptedFileIOProcessor as a password-based store. Bytes and bitmaps written
 * through it must read back intact, while the bytes on disk must not contain the plain data.
 * Reading with a different password must fail with IOException. The second test registers the
 * processor as ImageRef's global storage crypting provider so that ImageRef.fromPath can decrypt.
 * It resets the provider in finally so the setting does not leak into other tests.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.EncodingFormat
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor.AESEncrypterMode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncryptedFileIOProcessorTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun encryptedFileRoundTripsAndIsNotPlainOnDisk() {
        val processor = AESEncryptedFileIOProcessor("secret", AESEncrypterMode.AES256)
        val plain = "barcode images stay private".toByteArray()
        val file = tmp.newFile("data.bin")
        processor.write(plain, file)

        // Slides a window the length of the plaintext over the file's bytes; no window may equal
        // the plaintext, so it appears nowhere in the clear.
        assertFalse(file.readBytes().toList().windowed(plain.size).any { it == plain.toList() })
        assertArrayEquals(plain, processor.read(file))

        val image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        val imageFile = tmp.newFile("page.png")
        processor.writeImage(image, Bitmap.CompressFormat.PNG, 100, imageFile)
        val back = processor.readImage(imageFile)!!
        assertEquals(8, back.width)
        // PNG at quality 100 is lossless, so the exact green must come back.
        assertEquals(Color.GREEN, back.getPixel(3, 3))
    }

    @Test
    fun imageRefIsWrittenEncryptedInTheAskedFormatAndReadsBackThroughTheCryptingProvider() {
        val processor = AESEncryptedFileIOProcessor("secret", AESEncrypterMode.AES128)
        ImageRef.setStorageCryptingProvider(processor)
        try {
            val image = ImageRef.fromBitmap(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
            val file = File(tmp.root, "image.jpg")
            processor.writeImage(image, EncodeImageOptions(format = EncodingFormat.PNG), file)
            // The requested PNG format overrides the .jpg name; once encrypted, the file must not
            // begin with the PNG signature's bytes 0x89 and 'P'.
            assertFalse(file.readBytes()[0] == 0x89.toByte() && file.readBytes()[1] == 'P'.code.toByte())
            // After decryption, bytes 1 to 3 spell PNG, which confirms the format that was asked
            // for.
            assertEquals("PNG", String(processor.read(file)!!, 1, 3))
            // fromPath reads through the registered provider, so a width of 8 proves the image was
            // decrypted.
            assertEquals(8, ImageRef.fromPath(file.path)!!.info().getOrThrow().width)
        } finally {
            ImageRef.setStorageCryptingProvider(null)
        }
    }

    @Test(expected = IOException::class)
    fun wrongPasswordDoesNotDecrypt() {
        val file = tmp.newFile("data.bin")
        AESEncryptedFileIOProcessor("secret", AESEncrypterMode.AES128).write(ByteArray(100) { it.toByte() }, file)
        // Same mode, different password: reading must not yield the data.
        AESEncryptedFileIOProcessor("guess", AESEncrypterMode.AES128).read(file)
    }
}
