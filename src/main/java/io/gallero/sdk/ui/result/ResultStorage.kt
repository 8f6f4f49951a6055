package io.gallero.sdk.ui.result

/**
 * Keeps results of one type, [acceptedType], for the SDK's screens.
 */
interface ResultStorage<T> {
    val acceptedType: Class<T>
}
