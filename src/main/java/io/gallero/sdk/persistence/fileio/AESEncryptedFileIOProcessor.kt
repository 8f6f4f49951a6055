package io.gallero.sdk.persistence.fileio

import java.security.MessageDigest

/**
 * AES-GCM file encryption with a key made from [password] (its SHA-256, cut to the mode's key
 * size).
 */
class AESEncryptedFileIOProcessor(password: String, mode: AESEncrypterMode) : FileIOProcessor by AesGcmEncryptedFileIoProcessor(
    PasswordKeyProvider(password),
    AesGcmEncryptedFileIoProcessor.AESGCMEncrypterMode.valueOf(mode.name),
) {
    enum class AESEncrypterMode {
        AES128,
        AES256
    }

    private class PasswordKeyProvider(private val password: String) : AesGcmKeyProvider {
        override fun getAesKeyForContext(context: String, mode: AesGcmEncryptedFileIoProcessor.AESGCMEncrypterMode): ByteArray =
            MessageDigest.getInstance("SHA-256").digest(password.toByteArray(Charsets.UTF_8)).copyOf(mode.keySize)
    }
}
