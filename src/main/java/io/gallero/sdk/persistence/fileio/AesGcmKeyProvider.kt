package io.gallero.sdk.persistence.fileio

/**
 * Gives [AesGcmEncryptedFileIoProcessor] the key for a file.
 */
interface AesGcmKeyProvider {
    /**
     * The key for the file at [context] (an absolute path): [mode]'s keySize bytes, the same for
     * reading as for writing.
     */
    fun getAesKeyForContext(context: String, mode: AesGcmEncryptedFileIoProcessor.AESGCMEncrypterMode): ByteArray
}
