/*
 * Wraps an output stream so the bytes written to it are AES-GCM encrypted; the factory writes the
 * IV to the underlying stream before returning, and the decrypting stream reads with the same
 * constants.
 */
package io.gallero.cryptio

import io.gallero.common.Result
import java.io.IOException
import java.io.OutputStream
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Writes AES-GCM ciphertext: a random 12-byte IV, then the encrypted bytes and the 16-byte tag,
 * which close() appends.
 */
class AesGcmEncryptingOutputStream private constructor(out: OutputStream, cipher: Cipher) : CipherOutputStream(out, cipher) {

    companion object {
        /**
         * The decrypting stream reads these three values, so changing one here makes earlier
         * output unreadable there.
         */
        internal const val TRANSFORMATION = "AES/GCM/NoPadding"
        internal const val IV_SIZE = 12
        internal const val TAG_BITS = 128

        /**
         * [key] is 16 or 32 bytes; [aad], when given, must be given again to decrypt.
         */
        @JvmStatic
        fun createAesGcmEncryptingOutputStream(out: OutputStream, key: ByteArray, aad: ByteArray?): Result<AesGcmEncryptingOutputStream> =
            try {
                // A new random IV is drawn for each stream, so encrypting the same bytes twice
                // with one key gives different output.
                val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
                aad?.let { cipher.updateAAD(it) }
                // The IV goes out unencrypted before any ciphertext; if this write fails, the
                // result is an IoError and no stream is returned.
                out.write(iv)
                Result.Success(AesGcmEncryptingOutputStream(out, cipher))
            } catch (e: GeneralSecurityException) {
                Result.InvalidArgumentError(e.message ?: "Invalid encryption arguments")
            } catch (e: IOException) {
                Result.IoError(e.message ?: "IO error")
            }
    }
}
