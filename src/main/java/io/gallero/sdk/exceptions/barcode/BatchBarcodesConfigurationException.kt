package io.gallero.sdk.exceptions.barcode

/**
 * This exception is thrown if the configuration of Batch Barcode Scanner is inconsistent.
 *
 * @param message is a brief description of the specific configuration error.
 */
class BatchBarcodesConfigurationException(message: String) :
    RuntimeException(message)
