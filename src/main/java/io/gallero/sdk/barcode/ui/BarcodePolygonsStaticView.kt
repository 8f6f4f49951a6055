/*
 * Holds a still snapshot of counted barcodes over the camera image. A result handler turns each
 * accepted barcode's corner points into fractions of the upright frame and posts them to the UI
 * thread, where showBarcodes swaps in new child views and the shownBarcodes list. onLayout scales
 * those fractions by this view's size and hands pixel points to the position handler, and onDraw
 * outlines each polygon in the style the appearance delegate returns. The delegates, binder,
 * factory and position handler are plain fields, so a change reaches the next result, layout or
 * draw, and the snapshot stays until another result or clearBarcodes replaces it.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeCounterFrameHandler
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui.BasePolygonView

/**
 * Shows the barcodes of one result still over the camera image: each accepted barcode's polygon
 * and a view for it, until clearBarcodes.
 */
class BarcodePolygonsStaticView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), BasePolygonView {

    /**
     * Asked once for each barcode of each successful result; rejected barcodes get neither a
     * polygon nor a view.
     */
    fun interface BarcodeAcceptanceDelegate {
        fun shouldAccept(barcodeItem: BarcodeItem): Boolean
    }

    /**
     * Asked on every onDraw for each shown barcode, given the default style to return or alter.
     */
    fun interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(
            defaultStyle: BarcodePolygonsView.BarcodePolygonStyle,
            barcodeItem: BarcodeItem
        ): BarcodePolygonsView.BarcodePolygonStyle
    }

    /**
     * Called once per created view, before it is added, when a snapshot is shown.
     */
    fun interface BarcodeItemViewBinder {
        fun bindView(view: View, barcodeItem: BarcodeItem)
    }

    /**
     * Called once per shown barcode; without a factory no child views are made.
     */
    fun interface BarcodeItemViewFactory {
        fun createView(): View
    }

    /**
     * Called on every onLayout for each shown barcode that has a view.
     */
    fun interface BarcodeItemViewPositionHandler {
        /**
         * Places the barcode's view; path is its polygon and bounds its bounding box, in this
         * view's pixels.
         */
        fun adjustPosition(view: View, path: List<PointF>, bounds: RectF)
    }

    /**
     * polygon holds fractions (0..1) of the upright frame, not pixels; view is null when no
     * factory is set.
     */
    private class ShownBarcode(val barcodeItem: BarcodeItem, val polygon: List<PointF>, val view: View?)

    private var acceptanceDelegate = BarcodeAcceptanceDelegate { true }
    private var appearanceDelegate = BarcodeAppearanceDelegate { defaultStyle, _ -> defaultStyle }
    private var itemViewBinder: BarcodeItemViewBinder? = null
    private var itemViewFactory: BarcodeItemViewFactory? = null
    /**
     * Centres the view on the polygon's bounding box, e.g. bounds x 100..300 and view width 80
     * give x = 200 - 40 = 160.
     */
    private var positionHandler = BarcodeItemViewPositionHandler { view, _, bounds ->
        view.x = bounds.centerX() - view.width / 2f
        view.y = bounds.centerY() - view.height / 2f
    }

    /**
     * White 2dp outline over a white fill at alpha 0x33; onDraw uses only drawPolygon, useFill,
     * strokeWidth, strokeColor and fillColor.
     */
    private val defaultPolygonStyle = BarcodePolygonsView.BarcodePolygonStyle(
        drawPolygon = true,
        useFill = true,
        useFillHighlighted = true,
        cornerRadius = 0f,
        strokeWidth = 2f * resources.displayMetrics.density,
        strokeColor = Color.WHITE,
        strokeHighlightedColor = Color.BLACK,
        fillColor = Color.argb(0x33, 0xFF, 0xFF, 0xFF),
        fillHighlightedColor = Color.BLACK,
        shouldDrawShadows = false,
    )

    /**
     * Replaced whole, only on the UI thread, and read by onLayout and onDraw.
     */
    private var shownBarcodes: List<ShownBarcode> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    init {
        // A ViewGroup skips onDraw by default; without this the polygons would never be painted.
        setWillNotDraw(false)
    }

    fun setBarcodeAcceptanceDelegate(delegate: BarcodeAcceptanceDelegate) {
        acceptanceDelegate = delegate
    }

    fun setBarcodeAppearanceDelegate(delegate: BarcodeAppearanceDelegate) {
        appearanceDelegate = delegate
    }

    fun setBarcodeItemViewBinder(binder: BarcodeItemViewBinder) {
        itemViewBinder = binder
    }

    fun setBarcodeItemViewFactory(factory: BarcodeItemViewFactory) {
        itemViewFactory = factory
    }

    fun setBarcodeItemViewPositionHandler(handler: BarcodeItemViewPositionHandler) {
        positionHandler = handler
    }

    /**
     * Shows the accepted barcodes of each successful result; the frame gives the size (and finder
     * offset) their corner points refer to.
     */
    fun getBarcodesResultHandler() = BarcodeCounterFrameHandler.ResultHandler { result, frame ->
        if (result is Result.Success) {
            // Orientations of 90 or 270 swap the sides, e.g. a 1920x1080 frame at 90 gives
            // frameWidth 1080 and frameHeight 1920.
            val rotated = frame.frameOrientation % 180 != 0
            val frameWidth = (if (rotated) frame.height else frame.width).toFloat()
            val frameHeight = (if (rotated) frame.width else frame.height).toFloat()
            // A zero size would divide by zero, so such a frame shows nothing.
            if (frameWidth > 0f && frameHeight > 0f) {
                // Adds the finder offset, e.g. point (100, 50) with left 40 and top 200 on a
                // 1080x1920 frame becomes (140/1080, 250/1920).
                val left = frame.finderRect?.left ?: 0
                val top = frame.finderRect?.top ?: 0
                val barcodes = result.data.barcodes.filter { acceptanceDelegate.shouldAccept(it) }.map { item ->
                    item to item.quad.map { PointF((it.x + left) / frameWidth, (it.y + top) / frameHeight) }
                }
                // The handler may run off the UI thread, while showBarcodes touches child views.
                post { showBarcodes(barcodes) }
            }
        }
        // Returns false for every result, success or not.
        false
    }

    fun clearBarcodes() {
        // Posted too, so it runs after any snapshot posted before it instead of being overwritten
        // by it.
        post { showBarcodes(emptyList()) }
    }

    private fun showBarcodes(barcodes: List<Pair<BarcodeItem, List<PointF>>>) {
        // Views of the previous snapshot are dropped even when the new list is empty.
        removeAllViews()
        shownBarcodes = barcodes.map { (item, polygon) ->
            val view = itemViewFactory?.createView()?.also { view ->
                itemViewBinder?.bindView(view, item)
                addView(view)
            }
            ShownBarcode(item, polygon, view)
        }
        // requestLayout gets the new views placed by onLayout; invalidate repaints the polygons.
        requestLayout()
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        shownBarcodes.forEach { shown ->
            val view = shown.view ?: return@forEach
            // The same fractions scale to this view's current size, so the polygons follow any
            // resize.
            val points = shown.polygon.map { PointF(it.x * width, it.y * height) }
            val bounds = RectF(points.minOf { it.x }, points.minOf { it.y }, points.maxOf { it.x }, points.maxOf { it.y })
            positionHandler.adjustPosition(view, points, bounds)
        }
    }

    /**
     * Fill is drawn before the stroke, so the outline sits on top; the shared path and paint are
     * reset or reassigned for each barcode.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        shownBarcodes.forEach { shown ->
            val style = appearanceDelegate.getPolygonStyle(defaultPolygonStyle, shown.barcodeItem)
            // A style with drawPolygon false, or a barcode without points, is left out of the
            // drawing.
            if (!style.drawPolygon || shown.polygon.isEmpty()) return@forEach
            path.reset()
            shown.polygon.forEachIndexed { index, point ->
                if (index == 0) path.moveTo(point.x * width, point.y * height) else path.lineTo(point.x * width, point.y * height)
            }
            path.close()
            if (style.useFill) {
                paint.style = Paint.Style.FILL
                paint.color = style.fillColor
                canvas.drawPath(path, paint)
            }
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = style.strokeWidth
            paint.color = style.strokeColor
            canvas.drawPath(path, paint)
        }
    }
}
