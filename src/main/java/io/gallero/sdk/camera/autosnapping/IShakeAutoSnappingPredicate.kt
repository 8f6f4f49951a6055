/*
 * Adds a move callback, an enable flag and resume/pause hooks that start and stop motion sensing.
 */
package io.gallero.sdk.camera.autosnapping

interface IShakeAutoSnappingPredicate : IAutoSnappingPredicate<Unit> {

    var moveCallback: (() -> Unit)?

    var isEnabled: Boolean

    fun onResume()

    fun onPause()
}
