/*
 * Defines the controller contract, plus the callback and state-listener interfaces, each with a
 * NULL no-op default that avoids null checks.
 */
package io.gallero.sdk.camera.autosnapping

interface IAutoSnappingController<T> {

    @Suppress("UNCHECKED_CAST")
    fun trySnap(parameter: T = Unit as T)

    interface Callback {

        // Returning true means the snap was handled here, and the base controller then skips
        // takePicture.
        fun onAutoSnapping(): Boolean

        companion object {

            val NULL: Callback = object : Callback {
                override fun onAutoSnapping(): Boolean = false
            }
        }
    }

    interface AutoSnappingStateListener {

        fun onAutoSnappingIn(ms: Long)

        fun onAutoSnappingCanceled()

        fun onAutoSnappingFinished()

        companion object {

            val NULL: AutoSnappingStateListener = object : AutoSnappingStateListener {
                override fun onAutoSnappingIn(ms: Long) = Unit

                override fun onAutoSnappingCanceled() = Unit

                override fun onAutoSnappingFinished() = Unit

            }
        }
    }
}
