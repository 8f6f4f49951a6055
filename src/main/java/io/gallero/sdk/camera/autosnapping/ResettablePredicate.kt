package io.gallero.sdk.camera.autosnapping

/**
 * A predicate whose state can be reset.
 */
interface ResettablePredicate {
    fun reset()
}
