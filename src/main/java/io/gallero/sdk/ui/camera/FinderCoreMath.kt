/*
 * Computes the padding insets that place a centered finder rectangle inside a camera view.
 * calculateInsets first reduces the measured view to the real preview frame (only for FIT_IN) and
 * subtracts finder and safe-area insets. It then sizes the finder from fixed pixel sizes or from
 * an aspect ratio capped by the target max sizes. The result goes to onRecalculateDelegate and
 * into the overlay padding fields. recalculate and setCameraParameters reuse the last measured
 * size, so before calculateInsets has run with real sizes they compute against 0 by 0.
 */
package io.gallero.sdk.ui.camera

import androidx.core.graphics.Insets
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FinderMathRecalculateDelegate
import io.gallero.sdk.camera.IFinderCoreMath
import io.gallero.sdk.geometry.AspectRatio
import kotlin.math.roundToInt
import kotlin.Pair

open class FinderCoreMath : IFinderCoreMath {

    /**
     * Null or empty means no ratio constraint; only the first entry is ever used, and a non-empty
     * list disables the fixed-size branch.
     */
    private var requiredAspectRatios: List<AspectRatio>? = null
    var finderInsets = Insets.of(0, 0, 0, 0)
    var safeAreaInsets = Insets.of(0, 0, 0, 0)

    var initialPreviewWidth: Int = 0
    var initialPreviewHeight: Int = 0
    override var measuredWidth: Int = 0
    override var measuredHeight: Int = 0
    var initialPreviewMode = CameraPreviewMode.FILL_IN

    /**
     * -1 means unset; the fixed size applies only when both values are positive.
     */
    var fixedFinderHeightInPx: Int = -1
    var fixedFinderWidthInPx: Int = -1

    /**
     * The default delegate discards results until a caller replaces it.
     */
    var onRecalculateDelegate: FinderMathRecalculateDelegate = object : FinderMathRecalculateDelegate {
        override fun onRecalculate(calculatedInset: Insets) {
        }
    }

    override var overlayTopPadding: Int = 0
    override var overlayBottomPadding: Int = 0
    override var overlayRightPadding: Int = 0
    override var overlayLeftPadding: Int = 0
    /**
     * Values of 0 or less mean no cap.
     */
    open var targetMaxWidth: Int = -1
    open var targetMaxHeight: Int = -1

    fun getRequiredAspectRatiosInternal(): List<AspectRatio>? {
        return requiredAspectRatios
    }

    fun setRequiredAspectRatiosInternal(value: List<AspectRatio>?) {
        requiredAspectRatios = value
    }

    /**
     * Element-wise sum of both inset sets; calculateInsets does not use it.
     */
    val sumInsets: Insets
        get() = Insets.of(
            finderInsets.left + safeAreaInsets.left,
            finderInsets.top + safeAreaInsets.top,
            finderInsets.right + safeAreaInsets.right,
            finderInsets.bottom + safeAreaInsets.bottom
        )

    open fun calculateInsets(measuredWidth: Int, measuredHeight: Int): Insets {
        this.measuredWidth = measuredWidth
        this.measuredHeight = measuredHeight

        val previewSize = calculatePreviewFrameSize(measuredWidth, measuredHeight)
        val previewRealWidth = previewSize.first
        val previewRealHeight = previewSize.second

        // Bar size on each side of a letterboxed preview, for example a 1920 px high view with a
        // 1440 px preview gives (1920 - 1440) / 2 = 240.
        val previewHeightOffset = (measuredHeight - previewRealHeight) / 2
        val previewWidthOffset = (measuredWidth - previewRealWidth) / 2

        // A safe-area inset only takes extra space beyond the preview bar it overlaps.
        val paddingSum = calculateTotalPaddings(previewWidthOffset, previewHeightOffset)
        val paddingsWidth = paddingSum.first
        val paddingsHeight = paddingSum.second

        val finderAvailableWidth = previewRealWidth - paddingsWidth
        val finderAvailableHeight = previewRealHeight - paddingsHeight

        val paddings: Insets
        if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0 && requiredAspectRatios.isNullOrEmpty()) {
            val paddingVertical =
              finderInsets.top + (finderAvailableHeight - fixedFinderHeightInPx) / 2
            val paddingVerticalBottom =
              finderInsets.bottom + (finderAvailableHeight - fixedFinderHeightInPx) / 2

            val paddingHorizontal =
              finderInsets.left + (finderAvailableWidth - fixedFinderWidthInPx) / 2
            val paddingHorizontalRight =
              finderInsets.right + (finderAvailableWidth - fixedFinderWidthInPx) / 2


            // The safe area and the preview bar overlap, so the larger of the two is added rather
            // than their sum.
            val paddingTop = paddingVertical + Math.max(safeAreaInsets.top, previewHeightOffset)
            val paddingBottom = paddingVerticalBottom + Math.max(safeAreaInsets.bottom, previewHeightOffset)
            val paddingLeft = paddingHorizontal + Math.max(safeAreaInsets.left, previewWidthOffset)
            val paddingRight = paddingHorizontalRight + Math.max(safeAreaInsets.right, previewWidthOffset)

            paddings = Insets.of(paddingLeft, paddingTop, paddingRight, paddingBottom)

        } else {

            // A 0 by 0 available area gives NaN, which falls back to a square ratio of 1.0.
            val finderAspectRatio: Double = (if (requiredAspectRatios.isNullOrEmpty()) {
                (finderAvailableWidth.toDouble() / finderAvailableHeight).takeUnless { it.isNaN() } ?: 1.0
            } else {
                requiredAspectRatios!![0].let { it.width / it.height }.toDouble()
            })

            val targetSize = calculateTargetSize(finderAspectRatio, finderAvailableHeight, finderAvailableWidth)
            val calculatedFinderWidth = targetSize.first
            val calculatedFinderHeight = targetSize.second

            // For example, an available area of 1000x800 at ratio 1.0 yields an 800x800 finder, so
            // paddingHorizontal is (1000 - 800) / 2 = 100 and paddingVertical is 0.
            val paddingVertical = (finderAvailableHeight - calculatedFinderHeight) / 2
            val paddingTop = finderInsets.top + paddingVertical + Math.max(safeAreaInsets.top, previewHeightOffset)
            val paddingBottom = finderInsets.bottom + paddingVertical + Math.max(safeAreaInsets.bottom, previewHeightOffset)

            val paddingHorizontal = (finderAvailableWidth - calculatedFinderWidth) / 2
            val paddingLeft = finderInsets.left + paddingHorizontal + Math.max(safeAreaInsets.left, previewWidthOffset)
            val paddingRight = finderInsets.right + paddingHorizontal + Math.max(safeAreaInsets.right, previewWidthOffset)
            paddings = Insets.of(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }

        onRecalculateDelegate.onRecalculate(paddings)
        overlayLeftPadding = paddings.left
        overlayTopPadding = paddings.top
        overlayRightPadding = paddings.right
        overlayBottomPadding = paddings.bottom

        return paddings
    }

    /**
     * FIT_IN shrinks one side to the preview ratio, for example a 1080x1920 view with a 1440x1080
     * preview becomes 1080x810; any other mode returns the view size unchanged.
     */
    fun calculatePreviewFrameSize(measuredWidth: Int, measuredHeight: Int): Pair<Int, Int> {
        var previewRealWidth = measuredWidth
        var previewRealHeight = measuredHeight
        if (initialPreviewMode == CameraPreviewMode.FIT_IN) {
            val aspectRatio =
              if (initialPreviewWidth == 0 || initialPreviewHeight == 0) (measuredWidth.toDouble() / measuredHeight) else (initialPreviewWidth.toDouble()) / initialPreviewHeight
            val viewAspectRatio: Double = (previewRealWidth.toDouble()) / (previewRealHeight)
            if (viewAspectRatio < aspectRatio) {
                previewRealHeight = (previewRealWidth / aspectRatio).toInt()
            }
            // This is the exact negation of the previous test, so only one side is ever adjusted.
            if (!(viewAspectRatio < aspectRatio)) {
                previewRealWidth = (previewRealHeight * aspectRatio).toInt()
            }
        }

        return Pair(previewRealWidth, previewRealHeight)
    }

    /**
     * A ratio below 1 starts from the height and any other ratio from the width; the opposite side
     * is then fitted and the max caps applied. For example, ratio 0.5 with a 400x1000 finder and
     * no caps gives height 1000 and width 500, which is too wide, so the result is 400x800.
     */
    fun calculateTargetSize(targetAspectRatio: Double, finderHeight: Int, finderWidth: Int): Pair<Int, Int> {
        var calculatedWidth: Int
        var calculatedHeight: Int
        if (targetAspectRatio < 1) {
            val maxHeight = if (targetMaxHeight > 0) targetMaxHeight else null
            calculatedHeight = Math.min(finderHeight, maxHeight ?: finderHeight)
            calculatedWidth = (calculatedHeight * targetAspectRatio).roundToInt()
            if (calculatedWidth > finderWidth) {
                calculatedWidth = finderWidth
                calculatedHeight = (calculatedWidth / targetAspectRatio).roundToInt()
            }
            //check maxWidth
            if (calculatedWidth > targetMaxWidth && targetMaxWidth > 0) {
                calculatedWidth = targetMaxWidth
                calculatedHeight = (calculatedWidth / targetAspectRatio).roundToInt()
            }

        } else {
            val maxWidth = if (targetMaxWidth > 0) targetMaxWidth else null
            calculatedWidth = Math.min(finderWidth, maxWidth ?: finderWidth)
            calculatedHeight = (calculatedWidth / targetAspectRatio).roundToInt()
            if (calculatedHeight > finderHeight) {
                calculatedHeight = finderHeight
                calculatedWidth = (calculatedHeight * targetAspectRatio).roundToInt()
            }
            //check maxHeight
            if (calculatedHeight > targetMaxHeight && targetMaxHeight > 0) {
                calculatedHeight = targetMaxHeight
                calculatedWidth = (calculatedHeight * targetAspectRatio).roundToInt()
            }
        }

        return Pair(calculatedWidth, calculatedHeight)
    }

    /**
     * For example, a safe top of 100 against a 240 bar adds 0.
     */
    fun calculateTotalPaddings(previewWidthOffset: Int, previewHeightOffset: Int): Pair<Int, Int> {
        val paddingsHorizontal = finderInsets.left + finderInsets.right +
                Math.max(safeAreaInsets.left - previewWidthOffset, 0) +
                Math.max(safeAreaInsets.right - previewWidthOffset, 0)
        val paddingsVertical = finderInsets.top + finderInsets.bottom +
                Math.max(safeAreaInsets.top - previewHeightOffset, 0) +
                Math.max(safeAreaInsets.bottom - previewHeightOffset, 0)
        return Pair(paddingsHorizontal, paddingsVertical)
    }


    override fun recalculate() {
        calculateInsets(measuredWidth, measuredHeight)
    }


    /**
     * Stores the preview parameters first because recalculate reads them.
     */
    override fun setCameraParameters(previewWidth: Int, previewHeight: Int, cameraPreviewMode: CameraPreviewMode) {
        initialPreviewWidth = previewWidth
        initialPreviewHeight = previewHeight
        initialPreviewMode = cameraPreviewMode

        recalculate()
    }


}
