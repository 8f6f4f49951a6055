/*
 * Draws a translucent black rectangle over the whole view, with its opacity driven by a
 * ValueAnimator that counts from 0 to 100. startProgressAnimation fades in, with a 3000 ms bounce
 * or a 500 ms linear curve. stopProgressAnimation cancels and fades out from the current value
 * over 100 ms. Both post to the view's queue so that the animator is touched on the UI thread.
 * Each frame stores the value and invalidates only while the view is visible, and onDraw maps
 * 0..100 onto paint alpha 0..150.
 */
package io.gallero.sdk.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import io.gallero.sdk.base.R

class FadeAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
  /**
   * Width and height are still zero during construction, so these bounds start empty and are sized
   * in onMeasure and onLayout.
   */
  private val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
  /**
   * Holds animation progress in 0..ANIMATION_MAX_VALUE, not a paint alpha.
   */
  private var alpha: Int = 0
  private val bounceInterpolator = BounceInterpolator()
  private val linearInterpolator = LinearInterpolator()
  var useBounceInterpolator = true


  /**
   * Start and end values are reset with setIntValues before every start.
   */
  private val animator: ValueAnimator = ValueAnimator.ofInt(ANIMATION_MAX_VALUE).apply {
    addUpdateListener { updateAlpha(it) }
  }

  init {
    paint.color = Color.BLACK
    context.theme.obtainStyledAttributes(attrs, R.styleable.FadeAnimationView, 0, 0).apply {
      try {
        useBounceInterpolator = getBoolean(R.styleable.FadeAnimationView_use_bounce_interpolator, true)
      } finally {
        // Recycling in finally returns the TypedArray even if reading the attribute throws.
        recycle()
      }
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Stops update callbacks from invalidating a view that is no longer attached.
    animator.cancel()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (alpha > 0) {
      // Integer scaling, for example progress 50 gives 50 * 150 / 100 = 75.
      paint.alpha = alpha * MAX_ALPHA / ANIMATION_MAX_VALUE
      canvas.drawRect(bounds, paint)
    }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    bounds.set(0f, 0f, width.toFloat(), height.toFloat())
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // width and height still reflect the last layout here, so onLayout sets the final bounds.
    bounds.set(0f, 0f, width.toFloat(), height.toFloat())
  }


  fun startProgressAnimation() {
    this.post {
      // A running animator, whether fading in or fading out, makes this call a no-op.
      if (!animator.isRunning) {
        animator.duration = if (useBounceInterpolator) ANIMATION_DURATION else ANIMATION_LINEAR_DURATION
        animator.setIntValues(0, ANIMATION_MAX_VALUE)
        animator.interpolator = if (useBounceInterpolator) bounceInterpolator else linearInterpolator
        animator.start()
      }
    }
  }

  fun stopProgressAnimation() {
    this.post {
      animator.cancel()
      // The fade-out starts from where the cancel left off, for example 60 down to 0 in 100 ms; at
      // zero nothing is drawn, so only an invalidate follows.
      if (alpha > 0) {
        animator.duration = ANIMATION_UNFADE_DURATION
        animator.interpolator = linearInterpolator
        animator.setIntValues(alpha, 0)
        animator.start()
      }
      this.invalidate()
    }
  }

  private fun updateAlpha(it: ValueAnimator) {
    // While hidden, progress is not updated and keeps its last value.
    if (visibility == View.VISIBLE) {
      alpha = it.animatedValue as Int
      invalidate()
    }
  }

  companion object {
    const val ANIMATION_DURATION: Long = 3000
    const val ANIMATION_LINEAR_DURATION: Long = 500
    const val ANIMATION_UNFADE_DURATION: Long = 100
    const val ANIMATION_MAX_VALUE = 100
    const val MAX_ALPHA = 150
  }
}
