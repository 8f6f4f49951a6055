/*
 * Shows a white flash overlay that fades out with a spring animation and then hides itself.
 * playSelf and cancel post their work to the view's message queue, so both run on the UI thread.
 * The spring animator is created lazily on first use and shared by both paths. Whether the fade
 * finishes or is canceled, its end listener sets the view back to GONE.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation

internal class SnapFlashView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Built on first access, from either playSelf or cancel.
     */
    private val snapAnimatorLazy: Lazy<SpringAnimation> = lazy { _createSnapAnimator(this) }

    private val snapAnimator: SpringAnimation
        get() = snapAnimatorLazy.value

    init {
        // Stays hidden until playSelf runs.
        visibility = View.GONE
        setBackgroundColor(Color.WHITE)
    }

    fun cancel() {
        post { _cancelSnapAnimation(this) }
    }

    fun playSelf() {
        post { _showFlash(this) }
    }

    companion object {

        private fun _showFlash(self: SnapFlashView) {
            // The flash starts at 0.9 alpha and springs down to 0.
            self.alpha = 0.9F
            self.visibility = View.VISIBLE
            self.snapAnimator.animateToFinalPosition(0F)
        }

        private fun _createSnapAnimator(self: SnapFlashView) = SpringAnimation(self, DynamicAnimation.ALPHA, 0F).also { animator ->
            animator.spring.dampingRatio = 1F
            // Damping ratio 1 with stiffness 200 brings alpha to 0 without bouncing.
            animator.spring.stiffness = 200F
            // Hides the view again once the flash animation has ended
            val endListener = DynamicAnimation.OnAnimationEndListener { animation, canceled, value, velocity ->
                _hideFlash(self, animation, canceled, value, velocity)
            }
            animator.addEndListener(endListener)
        }


        /**
         * Cancelling calls the end listeners with canceled set, so this also hides the view.
         */
        private fun _cancelSnapAnimation(self: SnapFlashView) = self.snapAnimator.cancel()


        private fun _hideFlash(self: SnapFlashView, animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
            self.visibility = View.GONE
            if (!canceled) {
                animation.cancel()
            }
        }
    }
}
