package io.gallero.sdk.exceptions.crypto

/**
 * This exception is thrown if encryption arguments are invalid.
 */
class EncryptionArgumentsException(override val message: String) : IllegalStateException()
