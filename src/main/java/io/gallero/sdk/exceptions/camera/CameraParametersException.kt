package io.gallero.sdk.exceptions.camera

/**
 * This exception is thrown if the provided camera parameters are invalid.
 */
class CameraParametersException(override val message: String) : Exception()
