package io.gallero.sdk.exceptions.camera

/**
 * This exception is thrown if there is an invalid camera transformation.
 */
class CameraTransformationException(override val message: String) : UnsupportedOperationException()
