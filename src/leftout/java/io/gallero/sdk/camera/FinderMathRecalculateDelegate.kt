package io.gallero.sdk.camera

import finder.FinderRecalculation

/**
 * Plain interface, not fun interface: Kotlin callers implement it with an object expression, not a
 * lambda.
 */
interface FinderMathRecalculateDelegate {
    fun onRecalculate(calculatedInset: FinderRecalculation)
}
