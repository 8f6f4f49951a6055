/*
 * Builds a decrypting stream over data laid out as IV, then ciphertext with tag: the factory
 * consumes the IV from the input, sets up AES-GCM with it, and wraps the rest of the input.
 */
package io.gallero.cryptio

import io.gallero.common.Result
import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Reads what [AesGcmEncryptingOutputStream] wrote. A wrong key, AAD or changed byte makes the
 * read at the end of the data throw IOException.
 */
class AesGcmDecryptingInputStream private constructor(input: InputStream, cipher: Cipher) : CipherInputStream(input, cipher) {

    companion object {
        @JvmStatic
        fun createAesGcmDecryptingInputStream(input: InputStream, key: ByteArray, aad: ByteArray?): Result<AesGcmDecryptingInputStream> =
            try {
                // readNBytes returns fewer bytes only at end of stream, so input shorter than the
                // 12-byte IV becomes an IoError.
                val iv = input.readNBytes(AesGcmEncryptingOutputStream.IV_SIZE)
                if (iv.size != AesGcmEncryptingOutputStream.IV_SIZE) throw IOException("Encrypted data is too short")
                val cipher = Cipher.getInstance(AesGcmEncryptingOutputStream.TRANSFORMATION)
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(AesGcmEncryptingOutputStream.TAG_BITS, iv))
                // The AAD is added before any data is read and must match the bytes given on
                // encryption, or the final tag check fails.
                aad?.let { cipher.updateAAD(it) }
                Result.Success(AesGcmDecryptingInputStream(input, cipher))
            } catch (e: GeneralSecurityException) {
                // Key lengths the cipher refuses, such as 20 bytes, end up here as an
                // InvalidArgumentError.
                Result.InvalidArgumentError(e.message ?: "Invalid decryption arguments")
            } catch (e: IOException) {
                Result.IoError(e.message ?: "IO error")
            }
    }
}
