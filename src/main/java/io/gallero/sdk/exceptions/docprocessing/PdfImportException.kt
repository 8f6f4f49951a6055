package io.gallero.sdk.exceptions.docprocessing

import java.io.IOException

/**
 * This exception is thrown if a PDF could not be imported.
 */
class PdfImportException internal constructor(message: String) : IOException(message)
