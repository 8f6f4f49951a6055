package io.gallero.sdk.exceptions.camera

/**
 * This exception is thrown if the provided camera configuration is not valid.
 */
class CameraConfigurationException(override val message: String) : IllegalArgumentException()
