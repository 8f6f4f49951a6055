package io.gallero.sdk.exceptions.files

import java.io.IOException

/**
 * This exception is thrown if a file cannot be accessed.
 */
class FileAccessException(override val message: String) : IOException()
