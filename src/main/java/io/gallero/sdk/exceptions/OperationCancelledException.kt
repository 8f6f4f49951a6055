package io.gallero.sdk.exceptions

/**
 * This exception is thrown if a long operation was cancelled through its cancel callback.
 */
class OperationCancelledException : Exception("Operation was cancelled")
