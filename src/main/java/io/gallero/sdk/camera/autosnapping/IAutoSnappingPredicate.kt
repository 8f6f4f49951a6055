/*
 * A single yes/no check whose default argument lets Unit-typed predicates be called as
 * checkState().
 */
package io.gallero.sdk.camera.autosnapping

interface IAutoSnappingPredicate<T> {

    @Suppress("UNCHECKED_CAST")
    fun checkState(param: T = Unit as T): Boolean
}
