package io.gallero.sdk.exceptions.crypto

import java.io.IOException

/**
 * This exception is thrown if the file to read or copy does not exist.
 */
class SourceFileDoesNotExistException : IOException("Source file does not exist")
