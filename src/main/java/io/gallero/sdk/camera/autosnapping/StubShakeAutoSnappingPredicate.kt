/*
 * A shake predicate that never senses motion and always passes, so it never holds back a snap.
 * isEnabled starts false, and moveCallback is never invoked.
 */
package io.gallero.sdk.camera.autosnapping

class StubShakeAutoSnappingPredicate : IShakeAutoSnappingPredicate {

    override var moveCallback: (() -> Unit)? = null
    override var isEnabled: Boolean = false

    override fun onResume() {}

    override fun onPause() {}

    override fun checkState(param: Unit): Boolean = true
}
