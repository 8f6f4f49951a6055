/*
 * Receives move notifications. The catcher compares moveThreshold against its running movement
 * sum, and two preset levels are offered.
 */
package io.gallero.sdk.camera.autosnapping

interface SignificantMoveListener {

    var moveThreshold: Float

    fun onSignificantMove()

    companion object {
        const val THRESHOLD_LOW = 0.6f
        const val THRESHOLD_HIGH = 5f
    }
}
