/*
 * Encrypts the SDK's files with AES-256-GCM by handing all file work to
 * AesGcmEncryptedFileIoProcessor and supplying only the key. The key does not depend on the file
 * path. One random key is made on the first request, stored as Base64 in the SDK preferences, and
 * returned for every later file.
 */
package io.gallero.sdk.persistence.fileio

import android.app.Application
import android.util.Base64
import preferences.getSdkPreferences
import java.security.SecureRandom

/**
 * AES-256-GCM file encryption with a random key made on first use and kept in the SDK's
 * preferences.
 */
class EncryptedFileIOProcessor(application: Application) : FileIOProcessor by AesGcmEncryptedFileIoProcessor(
    AppKeyProvider(application),
    AesGcmEncryptedFileIoProcessor.AESGCMEncrypterMode.AES256,
) {
    private class AppKeyProvider(private val application: Application) : AesGcmKeyProvider {
        /**
         * Synchronized so that two concurrent first requests cannot each generate and store a
         * different key.
         */
        @Synchronized
        override fun getAesKeyForContext(context: String, mode: AesGcmEncryptedFileIoProcessor.AESGCMEncrypterMode): ByteArray {
            val preferences = application.getSdkPreferences()
            val stored = preferences.getString(KEY_PREFERENCE, null)
            if (stored != null) return Base64.decode(stored, Base64.NO_WRAP)
            val key = ByteArray(mode.keySize).also { SecureRandom().nextBytes(it) }
            // commit writes synchronously, so the key is persisted before it is returned and used
            // to encrypt anything.
            preferences.edit().putString(KEY_PREFERENCE, Base64.encodeToString(key, Base64.NO_WRAP)).commit()
            return key
        }
    }

    private companion object {
        const val KEY_PREFERENCE = "file_encryption_key"
    }
}
