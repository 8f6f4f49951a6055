package io.gallero.sdk

/**
 * Tells whether the SDK has been initialised.
 */
interface Initializable {
    val isInitialized: Boolean
}
