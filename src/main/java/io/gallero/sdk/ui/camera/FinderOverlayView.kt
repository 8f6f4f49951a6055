/*
 * Draws a dim overlay over the whole view with a rounded hole where the finder sits, and strokes
 * an outline around that hole. XML attributes are read once at construction and handed to
 * finderCoreMath, which derives the four overlay paddings. onSizeChanged and setSafeAreaInset make
 * it recompute those paddings, and onDraw turns them into the hole rectangle. Because
 * finderCoreMath is public, other views can read the same paddings to place or crop content to the
 * finder.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets

import io.gallero.sdk.base.R
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.ui.IFinderViewController

/**
 * Darkens the camera preview around the finder and outlines it. The finder's place comes from its
 * [FinderCoreMath], which camera views also read to crop frames to the finder.
 */
open class FinderOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs), IFinderView, IFinderViewController {

    override val finderCoreMath = FinderCoreMath()
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private var cornerRadius = 0f
    private val finderRect = RectF()
    private val overlayPath = Path()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FinderOverlayView)
        try {
            // Each of these four sizes becomes -1 when its attribute is absent.
            finderCoreMath.fixedFinderWidthInPx = typedArray.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_width, -1)
            finderCoreMath.fixedFinderHeightInPx = typedArray.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_height, -1)
            finderCoreMath.targetMaxWidth = typedArray.getDimensionPixelSize(R.styleable.FinderOverlayView_max_width, -1)
            finderCoreMath.targetMaxHeight = typedArray.getDimensionPixelSize(R.styleable.FinderOverlayView_max_height, -1)
            val minPadding = typedArray.getDimensionPixelSize(
                R.styleable.FinderOverlayView_min_padding,
                resources.getDimensionPixelSize(R.dimen.default_min_finder_padding)
            )
            // A single min_padding value is applied equally to all four sides.
            finderCoreMath.finderInsets = Insets.of(minPadding, minPadding, minPadding, minPadding)
            overlayPaint.color = typedArray.getColor(
                R.styleable.FinderOverlayView_overlay_color,
                ContextCompat.getColor(context, R.color.default_finder_overlay_color)
            )
            strokePaint.color = typedArray.getColor(
                R.styleable.FinderOverlayView_overlay_stroke_color,
                ContextCompat.getColor(context, R.color.default_finder_overlay_stroke_color)
            )
            strokePaint.strokeWidth = typedArray.getDimension(
                R.styleable.FinderOverlayView_stroke_width,
                resources.getDimension(R.dimen.default_finder_stroke_width)
            )
            cornerRadius = typedArray.getDimension(
                R.styleable.FinderOverlayView_sbsdk_corner_radius,
                resources.getDimension(R.dimen.default_finder_corner_radius)
            )
        } finally {
            // recycle sits in finally, so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }
    }

    override fun setSafeAreaInset(top: Int?, bottom: Int?) {
        val current = finderCoreMath.safeAreaInsets
        // Only top and bottom can change, and a null argument keeps that side's current value.
        // Example: current insets (0,40,0,80) with setSafeAreaInset(bottom = 120) become
        // (0,40,0,120). After recomputing, invalidate redraws the hole at its new place.
        finderCoreMath.safeAreaInsets = Insets.of(current.left, top ?: current.top, current.right, bottom ?: current.bottom)
        finderCoreMath.recalculate()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputes the paddings for the new size during layout, before the next onDraw reads
        // them.
        finderCoreMath.calculateInsets(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The hole runs from the left/top paddings to the width/height minus the right/bottom
        // paddings. Example: a 1080x1920 view with paddings 60,400,60,600 gives
        // (60,400)-(1020,1320).
        finderRect.set(
            finderCoreMath.overlayLeftPadding.toFloat(),
            finderCoreMath.overlayTopPadding.toFloat(),
            (width - finderCoreMath.overlayRightPadding).toFloat(),
            (height - finderCoreMath.overlayBottomPadding).toFloat()
        )
        // The Path and RectF fields are reset and reused on each draw, so onDraw allocates
        // nothing.
        overlayPath.reset()
        // With EVEN_ODD, the area covered by both the full-view rect and the finder rect counts as
        // outside. The fill therefore paints everything except the finder hole.
        overlayPath.fillType = Path.FillType.EVEN_ODD
        overlayPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        overlayPath.addRoundRect(finderRect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.drawPath(overlayPath, overlayPaint)
        // The outline is drawn after the fill, so it sits on top of the overlay's edge.
        canvas.drawRoundRect(finderRect, cornerRadius, cornerRadius, strokePaint)
    }
}
