package io.gallero.sdk.exceptions.crypto

/**
 * This exception is thrown if encryption could not be initialized.
 */
class EncryptionInitException(override val message: String) : RuntimeException()
