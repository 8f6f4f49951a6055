package io.gallero.sdk.ui.result

/**
 * Gives access to the results of one type, [acceptedType]; found by that type in the SDK graph.
 */
interface ResultRepository<T> {
    val acceptedType: Class<T>
}
