/*
 * Defines an animatable float property that reads and writes one indexed value on its target,
 * chosen by kind. Kind 0 addresses an entry of a BarcodeElement's points array, and any other kind
 * addresses a corner size on a CornerShapeDrawable. An animator calls getValue for the start value
 * and setValue on each step. Corner writes may also update the listener's button before the
 * drawable redraws.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.dynamicanimation.animation.FloatPropertyCompat
import com.google.android.material.button.MaterialButton
import drawables.CornerShapeDrawable

/**
 * Lets us trigger setValue from the animator
 */
internal class ArTrackingCoordinateProperty<T : Any>(
    private val coordinate: Int,
    private val kind: Int,
) : FloatPropertyCompat<T>(
    when (kind) {
        /**
         * For example, coordinate 3 with kind 1 gives the name "cornerSizeAtIndex3".
         */
        1 -> "cornerSizeAtIndex$coordinate"
        else -> "coordinate$coordinate"
    },
) {
    override fun getValue(target: T): Float {
        // A drawable with no corner sizes reads as 0f.
        return when (kind) {
            0 -> (target as BarcodeElement<*>).points[coordinate]
            else -> (target as CornerShapeDrawable).cornerSizes
                ?.get(coordinate)
                ?: 0f
        }
    }

    override fun setValue(target: T, value: Float) {
        when (kind) {
            0 -> (target as BarcodeElement<*>).points[coordinate] = value
            else -> (target as CornerShapeDrawable).apply {
                val sizes = cornerSizes
                // This early return skips the listener and invalidation when nothing changes.
                if (sizes == null || sizes[coordinate] == value) return@apply

                sizes[coordinate] = value

                cornerSizeListener?.let {
                    val sizeFactor = currentScale()
                    val button = it.target as MaterialButton
                    // For example, a scale of 50 gives 5.5, which truncates to 5.
                    val shift = (sizeFactor * 0.11f).toInt()
                    // The button is updated and invalidated only when the computed shift differs.
                    if (button.D0 != shift) {
                        button.D0 = shift
                        button.j()
                        button.invalidate()
                    }
                }

                invalidateSelf()
            }
        }
    }
}
