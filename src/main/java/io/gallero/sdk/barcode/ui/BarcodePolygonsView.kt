/*
 * Overlays animated outlines and tappable labels on barcodes found in camera frames. Scanner
 * results arrive through barcodesResultHandler, which keeps each barcode for a short retention
 * window. It then posts the frame geometry and the retained list to the UI thread for
 * updatePolygons. That method reuses one BarcodeElement per globalIndex and maps the barcode's
 * corners to normalized points. It hides elements that left, and in a lifecycle coroutine it
 * styles each element, binds a pooled label view and aims spring animations at the new corners. A
 * per-frame ValueAnimator started on attach rebuilds each path and repositions labels; onDraw and
 * onTouchEvent read the same element list.
 */
package io.gallero.sdk.barcode.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk.base.R as BaseR
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BarcodePolygonsView : FrameLayout, BasePolygonView {

  companion object {
    const val TAG = "BarcodePolygonsView"
    /**
     * How long a barcode stays on screen after the last frame that reported it; processNewFrame
     * stores now plus this value as each entry's expiry time.
     */
    const val RETAIN_BARCODE_TIMEOUT_MS = 700L
    /**
     * Multiplier on the fill color's own alpha so fills stay translucent: an opaque alpha of 255
     * becomes 51.
     */
    private const val defaultFillPaintAlpha = 0.20
  }

  /**
   * Kotlin runs the field initializers before this body, so loadAttributes can overwrite the
   * default styles declared below.
   */
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
    initView(context, attrs)
  }

  // barcodes are ordered by their global index
  private var mapBarcodeValues: MutableMap<BarcodeItem, Long> = sortedMapOf<BarcodeItem, Long>(
    Comparator { first, second -> first.globalIndex.compareTo(second.globalIndex) }
  )
  /**
   * Preview frame geometry, written on the UI thread by the block posted in barcodesResultHandler
   * and read by updatePolygons right after.
   */
  private var frameWidth: Int = 0
  private var frameHeight: Int = 0
  private var orientation: Int = 0
  /**
   * Used when no XML attributes are given; loadAttributes replaces it, and the appearance delegate
   * receives it as the base for per-item styles.
   */
  private var defaultPolygonStyle: BarcodePolygonStyle = BarcodePolygonStyle(
    drawPolygon = true,
    useFill = true,
    useFillHighlighted = true,
    cornerRadius = 0f,
    strokeWidth = 2.0f,
    strokeColor = Color.WHITE,
    strokeHighlightedColor = Color.BLACK,
    fillColor = Color.WHITE,
    fillHighlightedColor = Color.BLACK,
    shouldDrawShadows = true,
  )
  private var defaultTextViewStyle: BarcodeTextViewStyle = BarcodeTextViewStyle(
    textColor = Color.WHITE,
    textHighlightedColor = Color.BLACK,
    textContainerColor = Color.BLACK,
    textContainerHighlightedColor = Color.WHITE,
    textFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
    shouldDrawShadows = true
  )

  /**
   * Elements currently shown, in the order of the retained map's keys; updatePolygons replaces the
   * whole list, and the frame animator, onDraw and touch handling read it.
   */
  private var barcodeElements: List<BarcodeElement> = emptyList()

  /**
   * Label views reused by position: the element at index i takes viewsPool[i], and updatePolygon
   * appends a factory-made view when the pool is shorter than that.
   */
  var viewsPool = mutableListOf<View>()

  /**
   * Receives the view size in onSizeChanged and fills an element's flat x,y arrays from its
   * polygon for drawing and animation.
   */
  private var polygonHelper = PolygonViewHelper()
  private var finderRect = Rect()
  private var analyzerFrameMirrored: Boolean = false
  private var cameraModule: CameraModule = CameraModule.BACK
  /**
   * When false, barcodesResultHandler ignores every result, so the current elements stay as they
   * are.
   */
  var processingEnabled = true

  /**
   * Ticks once per display frame while attached; created in onAttachedToWindow and cancelled in
   * onDetachedFromWindow.
   */
  private var frameAnimator: ValueAnimator? = null

  /**
   * Notified when a touch lands inside a polygon's bounding box or when a label view is clicked.
   */
  var polygonValueClickListener: PolygonValueClickListener? = null

  /**
   * Asked once per element in updatePolygon; with no delegate set, no element is highlighted.
   */
  var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null

  /**
   * The default label is a Button tinted from defaultTextViewStyle as it is at creation time; with
   * a null factory no label views are created.
   */
  var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
    override fun createView(): View {
      return Button(context).apply {
        maxWidth = resources.getDimension(R.dimen.barcode_polygon_text_max_width).toInt()
        ellipsize = TextUtils.TruncateAt.END
        backgroundTintList = ColorStateList.valueOf(defaultTextViewStyle.textContainerColor)
        val arrowDrawable = ContextCompat.getDrawable(context, R.drawable.gallero_arrow_forward_widget)
        arrowDrawable?.setTint(defaultTextViewStyle.textColor)
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null)
        setTextColor(defaultTextViewStyle.textColor)
      }
    }
  }

  /**
   * This default overrides bindViewLocal to style Button labels directly, and its bindViewLocal
   * does not call the empty bindView.
   */
  var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
    // Underscores in the format name become spaces, and the decoded text follows on a second line.
    private fun formattedBarcodeName(barcodeItem: BarcodeItem): String =
      barcodeItem.format.name.replace("_", " ") + "\n" + barcodeItem.textWithExtension

    override fun bindViewLocal(barcodeElement: BarcodeElement) {
      val view = barcodeElement.view ?: return
      val textStyle = barcodeElement.textStyle
      if (view is Button) {
        view.elevation = if (textStyle.shouldDrawShadows) 10f else 0f
        // NONE hides the label; CODE fits on one line, while CODE_AND_TYPE needs two to show the
        // line break from formattedBarcodeName.
        view.visibility =
          if (textStyle.textFormat == BarcodeOverlayTextFormat.NONE) View.GONE else View.VISIBLE
        view.maxLines = if (textStyle.textFormat == BarcodeOverlayTextFormat.CODE) 1 else 2
        view.text = when (textStyle.textFormat) {
          BarcodeOverlayTextFormat.NONE -> ""
          BarcodeOverlayTextFormat.CODE -> stringValueDelegate.overrideString(
            barcodeElement.barcodeItem.textWithExtension,
            barcodeElement.barcodeItem
          )
          BarcodeOverlayTextFormat.CODE_AND_TYPE -> stringValueDelegate.overrideString(
            formattedBarcodeName(barcodeElement.barcodeItem),
            barcodeElement.barcodeItem
          )
        }
        val textColor = if (barcodeElement.shouldHighlight) {
          textStyle.textHighlightedColor
        } else {
          textStyle.textColor
        }
        // Tints the arrow drawable set by the default factory with the text color, so both follow
        // the highlight state.
        view.compoundDrawables.forEach { it?.setTint(textColor) }
        view.setTextColor(textColor)
        view.backgroundTintList = ColorStateList.valueOf(
          if (barcodeElement.shouldHighlight) textStyle.textContainerHighlightedColor
          else textStyle.textContainerColor
        )
      }
    }

    override fun bindView(
      view: View,
      barcodeItem: BarcodeItem,
      style: BarcodeTextViewStyle,
      shouldHighlight: Boolean
    ) {
    }
  }

  /**
   * The default centers the label horizontally just under the polygon, overriding the centered
   * position updatePath sets before calling it.
   */
  var barcodeItemPositionHandler: BarcodeItemViewPositionHandler? =
    object : BarcodeItemViewPositionHandler {
      override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {
        view.x = bounds.centerX() - view.width / 2
        view.y = bounds.bottom
      }
    }

  /**
   * Returns the string unchanged by default; the default binder passes every label text through it
   * before display.
   */
  var stringValueDelegate: BarcodeStringDelegate = object : BarcodeStringDelegate {
    override fun overrideString(string: String, barcodeItem: BarcodeItem): String = string
  }

  /**
   * Returns the defaults unchanged; a replacement can restyle individual barcodes by item.
   */
  var barcodeAppearanceDelegate: BarcodeAppearanceDelegate =
    object : BarcodeAppearanceDelegate {
      override fun getPolygonStyle(
        defaultStyle: BarcodePolygonStyle,
        barcodeItem: BarcodeItem
      ): BarcodePolygonStyle = defaultStyle

      override fun getTextViewStyle(
        defaultStyle: BarcodeTextViewStyle,
        barcodeItem: BarcodeItem
      ): BarcodeTextViewStyle = defaultStyle
    }

  /**
   * Job of the latest coroutine that styles and animates elements; cancelled in
   * onDetachedFromWindow.
   */
  var appearanceJob: Job? = null

  /**
   * Runs on the UI thread through post. Each incoming barcode reuses the element with the same
   * globalIndex, keeping its view, points, springs and drawing flag, so its polygon glides to the
   * new place. Unmatched barcodes get a fresh element with the default styles.
   */
  private fun updatePolygons(frameOrientation: Int, newBarcodes: List<BarcodeItem>) {
    val newBarcodeElements = newBarcodes.map { barcodeItem ->
      val barcodeElement = barcodeElements.find { compareBarcodeItems(it.barcodeItem, barcodeItem) }
        ?: BarcodeElement(
          barcodeItem = barcodeItem,
          polygonStyle = defaultPolygonStyle,
          textStyle = defaultTextViewStyle
        )
      // Stores corners normalized to the frame; frame height is passed before width, matching the
      // parameter order of mapBarcodePolygonToPointsArray.
      barcodeElement.polygon = mapBarcodePolygonToPointsArray(
        barcode = barcodeItem,
        frameHeight,
        frameWidth,
        orientation,
        RectF(finderRect),
        cameraModule,
        analyzerFrameMirrored
      )
      barcodeElement.barcodeItem = barcodeItem
      barcodeElement
    }
    val barcodeElementsToClean = mutableListOf<BarcodeElement>() // to remove from screen

    // collect barcodeElement to remove
    barcodeElements.forEach { it ->
      if (!newBarcodeElements.contains(it)) {
        barcodeElementsToClean.add(it)
      }
    }

    // Departing elements stop drawing and lose their path and paint settings, and their label is
    // hidden and shrunk to zero size. Without a lifecycle owner the launch is skipped and no
    // cleanup happens.
    cancelJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
      withContext(Dispatchers.Main) {
        for (element in barcodeElementsToClean) {
          element.shouldDrawPolygon = false
          element.path.reset()
          element.fillPaint.reset()
          element.strokePaint.reset()
          element.strokeHighlightedPaint.reset()
          element.fillHighlightedPaint.reset()
          element.view?.apply {
            visibility = INVISIBLE
            layoutParams = FrameLayout.LayoutParams(0, 0)
          }
        }
      }
    }

    LoggerProvider.logger.d(TAG, "removeAllViews")

    // Detaches every child without requesting a layout; updatePolygon re-adds each pooled view
    // whose parent is now null.
    removeViewsInLayout(0, childCount)
    // Elements are handled in list order, so each index matches the pooled view that element
    // takes.
    appearanceJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
      withContext(Dispatchers.Main) {
        newBarcodeElements.forEachIndexed { index, barcodeElement ->
          updatePolygon(barcodeElement, index)
        }
      }
    }
    // From here on the frame animator, onDraw and touch handling see the new elements.
    barcodeElements = newBarcodeElements
  }

  /**
   * Also rerun from onTouchEvent after a tap, so styles and highlight are evaluated again.
   */
  private suspend fun updatePolygon(barcodeElement: BarcodeElement, index: Int) {
    barcodeAppearanceDelegate.getTextViewStyle(
      defaultTextViewStyle,
      barcodeElement.barcodeItem
    ).also {
      // A null from the delegate, which a Java implementation can return despite the declared
      // type, keeps the element's previous style.
      if (it != null) barcodeElement.textStyle = it
    }

    barcodeAppearanceDelegate.getPolygonStyle(
      defaultPolygonStyle,
      barcodeElement.barcodeItem
    ).also {
      if (it != null) barcodeElement.polygonStyle = it
    }

    barcodeElement.shouldHighlight =
      barcodeHighlightDelegate?.shouldHighlight(barcodeElement.barcodeItem) ?: false
    // A missing pooled view is made by the factory and appended, keeping pool index and element
    // index aligned; with a null factory the element keeps whatever view it had.
    val view = viewsPool.elementAtOrNull(index) ?: createClickableView()?.also {
      viewsPool.add(it)
    }
    if (view != null) {
      // New views and those detached by removeViewsInLayout are attached at wrap-content size,
      // which also replaces the zero-size params set during cleanup.
      if (view.parent == null) {
        addView(
          view,
          FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
      }
      barcodeElement.view = view
    }
    if (barcodeItemViewBinder != null && barcodeElement.view != null) {
      barcodeItemViewBinder!!.bindViewLocal(barcodeElement)
    }

    // Paints are configured only for polygons that will be drawn; onDraw checks the same flag.
    if (barcodeElement.polygonStyle.drawPolygon) {
      strokePaint(barcodeElement.strokePaint, barcodeElement.polygonStyle)
      strokeHighLightedPaint(barcodeElement.strokeHighlightedPaint, barcodeElement.polygonStyle)
      fillPaint(barcodeElement.fillPaint, barcodeElement.polygonStyle)
      highlightedFillPaint(barcodeElement.fillHighlightedPaint, barcodeElement.polygonStyle)

      // Both stroke paints get a shadow only when the matching fill is off; see updateShadows.
      updateShadows(
        barcodeElement.polygonStyle.shouldDrawShadows,
        barcodeElement.strokePaint,
        barcodeElement.polygonStyle.useFill
      )
      updateShadows(
        barcodeElement.polygonStyle.shouldDrawShadows,
        barcodeElement.strokeHighlightedPaint,
        barcodeElement.polygonStyle.useFillHighlighted
      )
    }
    // Springs are created once per element and kept across updates, so later calls only change
    // their targets.
    if (barcodeElement.animators.isEmpty()) {
      // one spring animation per polygon coordinate
      barcodeElement.animators = barcodeElement.animationPoints?.asSequence()
        ?.mapIndexed { pointIndex, value ->
          SpringAnimation(barcodeElement, PolygonPointProperty(pointIndex), value).apply {
            // Stiffness 300 with damping ratio 0.9 gives a quick settle with almost no overshoot.
            spring.stiffness = 300f
            spring.dampingRatio = 0.9f
          }
        }
        ?.toList() ?: emptyList()
    }
    animateToPolygon(barcodeElement)
  }

  /**
   * On first display, or after cleanup reset the flag, the drawn points are set straight to the
   * polygon, so a barcode does not fly in from the default unit square. Later calls only retarget
   * the springs from where the polygon is now.
   */
  private fun animateToPolygon(barcodeElement: BarcodeElement) {
    if (!barcodeElement.shouldDrawPolygon) {
      polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
    }
    barcodeElement.shouldDrawPolygon = true
    polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)
    // Spring i is sent toward animationPoints[i], the coordinate at the same position in the flat
    // array.
    barcodeElement.animators.forEachIndexed { index, animator ->
      animator.animateToFinalPosition(barcodeElement.animationPoints[index])
    }
  }

  /**
   * Adds a black shadow of radius 35 only for polygons drawn without fill, with shadows on and on
   * API 26 or later. Any other case clears a shadow set earlier, so a restyled element loses it.
   */
  private fun updateShadows(drawShadows: Boolean, paint: Paint, useFill: Boolean) {
    val sdkVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    if (!useFill && drawShadows && sdkVersion) {
      paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
    } else {
      paint.clearShadowLayer()
    }
  }

  /**
   * Keeps a barcode for RETAIN_BARCODE_TIMEOUT_MS after its last detection. Example: seen at
   * t=1000, it expires at 1700; a frame at 1500 without it keeps it, and a frame at 1700 drops it
   * because the expiry is <= now.
   */
  private fun processNewFrame(barcodeList: List<BarcodeItem>) {
    val currentTime = System.currentTimeMillis()
    // Matching entries are removed first because the sorted map compares keys by globalIndex only,
    // so a plain put would keep the old BarcodeItem as key and only update the time.
    mapBarcodeValues.entries.removeAll { e ->
      barcodeList.any { compareBarcodeItems(e.key, it) }
    }
    barcodeList.forEach {
      mapBarcodeValues[it] = RETAIN_BARCODE_TIMEOUT_MS + currentTime
    }
    mapBarcodeValues.entries.removeAll { e -> e.value <= currentTime }
  }

  /**
   * Two items count as the same barcode whenever their globalIndex matches, whatever their text or
   * position.
   */
  private fun compareBarcodeItems(key: BarcodeItem, item: BarcodeItem): Boolean =
    key.globalIndex == item.globalIndex

  private fun initView(context: Context, attrs: AttributeSet?) {
    // ViewGroups skip onDraw by default; this turns it on so the polygons get drawn.
    setWillNotDraw(false)
    attrs?.also {
      loadAttributes(context, it)
    }
  }

  private fun loadAttributes(context: Context, attrs: AttributeSet) {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsView)
    try {
      val polygonFillColor =
        typedArray.getColor(
          R.styleable.BarcodePolygonsView_polygonFillColor,
          Color.WHITE
        )
      // A fill color of 0, fully transparent, turns the fill pass off instead of drawing an
      // invisible fill.
      var useFill = polygonFillColor != 0
      val polygonStrokeColor =
        typedArray.getColor(
          R.styleable.BarcodePolygonsView_polygonStrokeColor,
          Color.WHITE
        )

      val polygonRoundedCornersRadius =
        typedArray.getDimension(
          R.styleable.BarcodePolygonsView_polygonRoundedCornersRadius,
          resources.getDimension(BaseR.dimen.polygon_stroke_radius)
        )


      var polygonFillHighlightedColor =
        typedArray.getColor(
          R.styleable.BarcodePolygonsView_polygonFillHighlightedColor,
          Color.BLACK
        )

      // Same rule as useFill: a highlighted fill color of 0 disables the highlighted fill pass.
      var useFillHighlighted = polygonFillHighlightedColor != 0

      val polygonStrokeHighlightedColor =
        typedArray.getColor(
          R.styleable.BarcodePolygonsView_polygonStrokeHighlightedColor,
          Color.BLACK
        )
      val polygonStrokeWidth =
        typedArray.getDimension(
          R.styleable.BarcodePolygonsView_polygonStrokeWidth,
          resources.getDimension(BaseR.dimen.polygon_stroke_width)
        )

      val textColor = typedArray.getColor(
        R.styleable.BarcodePolygonsView_textColor,
        Color.WHITE
      )
      val textHighlightedColor = typedArray.getColor(
        R.styleable.BarcodePolygonsView_textHighlightedColor,
        Color.BLACK
      )
      val textContainerColor = typedArray.getColor(
        R.styleable.BarcodePolygonsView_textContainerColor,
        Color.BLACK
      )
      val textContainerHighlightedColor = typedArray.getColor(
        R.styleable.BarcodePolygonsView_textContainerHighlightedColor,
        Color.WHITE
      )
      // Affects only polygon shadows; the text style below always enables shadows and always uses
      // CODE_AND_TYPE.
      val shouldDrawShadows = typedArray.getBoolean(
        R.styleable.BarcodePolygonsView_drawShadow,
        false
      )
      defaultPolygonStyle = BarcodePolygonStyle(
        drawPolygon = true,
        useFill = useFill,
        useFillHighlighted = useFillHighlighted,
        cornerRadius = polygonRoundedCornersRadius,
        strokeWidth = polygonStrokeWidth,
        strokeColor = polygonStrokeColor,
        strokeHighlightedColor = polygonStrokeHighlightedColor,
        fillColor = polygonFillColor,
        fillHighlightedColor = polygonFillHighlightedColor,
        shouldDrawShadows = shouldDrawShadows
      )
      defaultTextViewStyle = BarcodeTextViewStyle(
        textColor = textColor,
        textHighlightedColor = textHighlightedColor,
        textContainerColor = textContainerColor,
        textContainerHighlightedColor = textContainerHighlightedColor,
        textFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
        shouldDrawShadows = true
      )
    } finally {
      // Recycled in finally, so the typed array is returned even if reading an attribute throws.
      typedArray.recycle()
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Gives the helper the full view area as the target for the normalized polygon coordinates.
    polygonHelper.setLayout(0, 0, w, h)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    LoggerProvider.logger.d(TAG, " onDetachedFromWindow")
    // Stops the per-frame ticks and any pending cleanup or styling coroutine once the view leaves
    // the window.
    frameAnimator?.cancel()
    cancelJob?.cancel()
    appearanceJob?.cancel()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // We create Frame Animator which will update our polygon at every display frame
    frameAnimator =
      ValueAnimator.ofInt(display.refreshRate.toInt()).apply {
        duration = 1000
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE

        addUpdateListener {
          if (visibility == VISIBLE) {
            barcodeElements.forEach {
              updatePath(it)
            }
            invalidate()
          }
        }
      }

    frameAnimator?.start()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // Fill is drawn before stroke so the outline stays on top; highlighted elements use their own
    // fill and stroke paints.
    barcodeElements.forEach {
      val path = it.path
      if (it.polygonStyle.drawPolygon && it.shouldDrawPolygon) {
        if (it.shouldHighlight) {
          if (it.polygonStyle.useFillHighlighted) {
            canvas.drawPath(path, it.fillHighlightedPaint)
          }
          canvas.drawPath(path, it.strokeHighlightedPaint)
        } else {
          if (it.polygonStyle.useFill) {
            canvas.drawPath(path, it.fillPaint)
          }
          canvas.drawPath(path, it.strokePaint)
        }

      }

    }

  }

  /**
   * Rebuilds the closed path from the flat x,y array. With the default unit square
   * [0,0,1,0,1,1,0,1] it moves to (0,0), draws lines to (1,0), (1,1) and (0,1), then closes back
   * to the start.
   */
  private fun updatePath(barcodeElement: BarcodeElement) {
    val path = barcodeElement.path
    val duplicatePoints = barcodeElement.points
    path.rewind()
    path.moveTo(duplicatePoints[0], duplicatePoints[1])

    val polygonPointsList = mutableListOf<PointF>()

    // j takes 2, 4 and 6 for four corners, so the first corner is inserted separately at index 0
    // below, keeping the list in path order.
    for (j in 2 until duplicatePoints.size step 2) {
      polygonPointsList.add(PointF(duplicatePoints[j], duplicatePoints[j + 1]))
      path.lineTo(duplicatePoints[j], duplicatePoints[j + 1])
    }

    polygonPointsList.add(
      0,
      PointF(
        duplicatePoints[0],
        duplicatePoints[1]
      )
    )
    path.close()

    val polygonBounds = RectF()
    // The bounding box of the rebuilt path, used to place the label.
    path.computeBounds(polygonBounds, true)

    barcodeElement.view?.let { view ->
      view.post {
        view.x = polygonBounds.centerX() - view.measuredWidth / 2
        view.y = polygonBounds.centerY() - view.measuredHeight / 2
        barcodeItemPositionHandler?.adjustPosition(
          view,
          polygonPointsList,
          polygonBounds
        )
      }
    }
  }

  /**
   * Drops all elements, retained barcodes and child views; pooled views stay in viewsPool for
   * reuse.
   */
  fun resetPolygonState() {
    barcodeElements = emptyList()
    mapBarcodeValues = mutableMapOf()
    removeAllViews()
  }

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    // Only ACTION_DOWN is handled here; returning false for it means this view gets no further
    // events of that gesture.
    if (event?.action == MotionEvent.ACTION_DOWN) {
      val x = event.x
      val y = event.y
      // Hit testing uses each path's bounding box, not the polygon shape, and the first match in
      // list order wins.
      val barcode = barcodeElements.find {
        val polygonBounds = RectF()
        it.path.computeBounds(polygonBounds, true)

        polygonBounds.contains(x, y)
      }
      if (null != barcode) { // barcode matched click position
        polygonValueClickListener?.onClick(barcode.barcodeItem)
        // Rerunning updatePolygon queries the delegates again, so highlight or style changes made
        // by the listener show at once.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
          withContext(Dispatchers.Main) {
            updatePolygon(barcode, barcodeElements.indexOf(barcode))
          }
        }
        return true
      }
      return false
    }
    return super.onTouchEvent(event)
  }

  /**
   * Returns null when no factory is set. The click handler looks up the element that holds this
   * view at click time, since pooled views move between barcodes across updates.
   */
  private fun createClickableView(): View? {
    return barcodeItemViewFactory?.createView()?.apply {
      this.setOnClickListener { it ->
        this@BarcodePolygonsView.barcodeElements.find { it.view == this }?.also { barcode ->
          polygonValueClickListener?.onClick(barcode.barcodeItem)
        }
      }
    }
  }

  /**
   * Keeps the fill's RGB but scales its alpha by defaultFillPaintAlpha: opaque white 0xFFFFFFFF
   * gets alpha 51 (255 * 0.2). The corner path effect rounds the corners by cornerRadius.
   */
  private fun fillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
    val color = polygonStyle.fillColor
    val a = color shr 24 and 0xFF
    val r = color shr 16 and 0xFF
    val g = color shr 8 and 0xFF
    val b = color and 0xFF
    val alpha = (a * defaultFillPaintAlpha).toInt()
    paint.color = Color.argb(alpha, r, g, b)
    paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
    paint.style = Paint.Style.FILL
  }

  /**
   * Same as fillPaint, but starts from the highlighted fill color.
   */
  private fun highlightedFillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
    val color = polygonStyle.fillHighlightedColor
    val a = color shr 24 and 0xFF
    val r = color shr 16 and 0xFF
    val g = color shr 8 and 0xFF
    val b = color and 0xFF
    val alpha = (a * defaultFillPaintAlpha).toInt()
    paint.color = Color.argb(alpha, r, g, b)
    paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
    paint.style = Paint.Style.FILL
  }

  /**
   * Anti-aliased outline with corners rounded by the style's radius; strokeHighLightedPaint
   * differs only in color.
   */
  private fun strokePaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
    paint.color = polygonStyle.strokeColor
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = polygonStyle.strokeWidth
    paint.isAntiAlias = true
    paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
    paint.strokeCap = Paint.Cap.SQUARE
  }

  private fun strokeHighLightedPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
    paint.color = polygonStyle.strokeHighlightedColor
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = polygonStyle.strokeWidth
    paint.isAntiAlias = true
    paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
    paint.strokeCap = Paint.Cap.SQUARE
  }

  /**
   * Receives the item of a tapped polygon or clicked label.
   */
  interface PolygonValueClickListener {
    fun onClick(barcodeItem: BarcodeItem)
  }

  interface BarcodeHighlightDelegate {
    fun shouldHighlight(barcodeItem: BarcodeItem): Boolean
  }

  /**
   * Lets callers rewrite the label text per item; the default binder applies it to both text
   * formats that show text.
   */
  interface BarcodeStringDelegate {
    fun overrideString(string: String, barcodeItem: BarcodeItem): String
  }

  interface BarcodeItemViewFactory {
    fun createView(): View
  }

  /**
   * Returns the styles for one item, given the view's defaults; called on every update and tap.
   */
  interface BarcodeAppearanceDelegate {
    fun getPolygonStyle(
      defaultStyle: BarcodePolygonStyle,
      barcodeItem: BarcodeItem
    ): BarcodePolygonStyle

    fun getTextViewStyle(
      defaultStyle: BarcodeTextViewStyle,
      barcodeItem: BarcodeItem
    ): BarcodeTextViewStyle
  }

  interface BarcodeItemViewBinder {
    fun bindView(
      view: View,
      barcodeItem: BarcodeItem,
      style: BarcodeTextViewStyle,
      shouldHighlight: Boolean
    )

    /**
     * By default passes the element's view, item, text style and highlight flag to bindView, and
     * does nothing when the element has no view.
     */
    fun bindViewLocal(
      barcodeElement: BarcodeElement
    ) {
      barcodeElement.view?.let {
        bindView(
          it,
          barcodeElement.barcodeItem,
          barcodeElement.textStyle,
          barcodeElement.shouldHighlight
        )
      }
    }
  }

  /**
   * Receives the polygon corners in path order and their bounding box after updatePath has
   * centered the view.
   */
  interface BarcodeItemViewPositionHandler {

    fun adjustPosition(
      view: View,
      path: List<PointF>,
      bounds: RectF
    )
  }

  /**
   * The retained map is updated outside the posted block, and its keys are copied to a list before
   * posting, so the UI thread works on a snapshot. Frames with zero width or height are skipped,
   * and false is returned in every case.
   */
  val barcodesResultHandler = BarcodeScannerFrameHandler.ResultHandler { result, previewFrame ->
    if (result is Result.Success && processingEnabled) {
      if (previewFrame.width != 0 && previewFrame.height != 0) {
        processNewFrame(result.data.barcodes)
        val barcodes = mapBarcodeValues.keys.toList()
        // The frame's geometry is stored on the UI thread, together with the update that reads it.
        post {
          frameWidth = previewFrame.width
          frameHeight = previewFrame.height
          orientation = previewFrame.frameOrientation
          finderRect = previewFrame.finderRect ?: Rect()
          cameraModule = previewFrame.cameraModule
          analyzerFrameMirrored = previewFrame.analyzerFrameMirrored
          updatePolygons(orientation, barcodes)
        }
      }
    }
    false
  }

  /**
   * Normalizes each extendedQuad corner by the rotated frame size. Rotating the frame rectangle by
   * orientation degrees about the origin swaps width and height at 90 or 270: a 1280x720 frame at
   * 90 becomes 720 wide and 1280 high. So a corner at (360, 640) with the finder at (0, 0) becomes
   * (0.5, 0.5).
   */
  private fun mapBarcodePolygonToPointsArray(
    barcode: BarcodeItem,
    frameHeight: Int,
    frameWidth: Int,
    orientation: Int,
    finderRect: RectF,
    cameraModule: CameraModule,
    analyzerFrameMirrored: Boolean
  ): List<PointF> {
    return barcode.extendedQuad.map { cornerPoint ->
      val transformedPoint = PointF(cornerPoint.x.toFloat(), cornerPoint.y.toFloat())

      // The analyzer coordinates of the polygon are relative to the frame. This frame also has an
      // orientation - in this step, we map the analyzer frame to a new frame with isotropic orientation.
      val rectF = RectF(0f, 0f, frameWidth.toFloat(), frameHeight.toFloat())
      val rotatedRect = RectF()

      val matrix = Matrix().apply {
        setRotate(orientation.toFloat(), 0f, 0f)
      }
      matrix.mapRect(rotatedRect, rectF)

      // In the next step, we have to find out where the origin of this frame is regarding
      // the wrapping "finder" rectangle
      val top = finderRect.top
      val left = finderRect.left

      // Now offset each polygon corner coordinate by [left, top]
      transformedPoint.x = (transformedPoint.x + left) / rotatedRect.width()
      transformedPoint.y = (transformedPoint.y + top) / rotatedRect.height()

      // Mirror
      if (cameraModule == CameraModule.FRONT && !analyzerFrameMirrored) {
        val mirrorMatrix = Matrix().apply {
          setScale(-1f, 1f, 0.5f, 0.5f)
        }
        val mirrored = FloatArray(2)
        mirrorMatrix.mapPoints(mirrored, floatArrayOf(transformedPoint.x, transformedPoint.y))
        PointF(mirrored[0], mirrored[1])
      } else {
        transformedPoint
      }
    }
  }

  /**
   * Per-barcode state kept across frames: the item, its styles, normalized polygon, drawn and
   * target point arrays, four paints, the bound label view and the springs.
   */
  class BarcodeElement(
    var barcodeItem: BarcodeItem,
    var polygonStyle: BarcodePolygonStyle,
    var textStyle: BarcodeTextViewStyle
  ) {
    var polygon: List<PointF> = emptyList()
    var shouldDrawPolygon = false
    var shouldHighlight = false
    var path = Path()
    /**
     * x,y pairs of four corners in view coordinates; updatePath builds the drawn path from these.
     */
    var points = floatArrayOf(
      0f, 0f,
      1f, 0f,
      1f, 1f,
      0f, 1f
    ) // points used for drawing the shape
    var animationPoints = floatArrayOf(
      0f, 0f,
      1f, 0f,
      1f, 1f,
      0f, 1f
    ) // target points for the transition
    val fillPaint = Paint()
    val strokeHighlightedPaint = Paint()
    val fillHighlightedPaint = Paint()
    val strokePaint = Paint()
    var view: View? = null
    var animators: List<SpringAnimation> = emptyList()

    /**
     * hashCode comes from text and format, while equals is not overridden, so list checks such as
     * contains in updatePolygons match by reference.
     */
    override fun hashCode(): Int =
      (barcodeItem.textWithExtension + "_" + barcodeItem.format.name).hashCode()

    override fun toString(): String =
      barcodeItem.textWithExtension + "_" + barcodeItem.format.name

  }

  /**
   * useFill and useFillHighlighted gate the fill passes in onDraw and the shadow in updateShadows;
   * drawPolygon gates paint setup and drawing.
   */
  data class BarcodePolygonStyle(
    var drawPolygon: Boolean,
    val useFill: Boolean,
    val useFillHighlighted: Boolean,
    val cornerRadius: Float,
    val strokeWidth: Float,
    val strokeColor: Int,
    val strokeHighlightedColor : Int,
    val fillColor : Int,
    val fillHighlightedColor: Int,
    val shouldDrawShadows: Boolean,
  )

  /**
   * textFormat picks the label content and line count in the default binder, and shouldDrawShadows
   * sets the label's elevation.
   */
  data class BarcodeTextViewStyle(
    val textColor: Int,
    val textHighlightedColor: Int,
    val textContainerColor: Int,
    val textContainerHighlightedColor: Int,
    val textFormat: BarcodeOverlayTextFormat,
    val shouldDrawShadows: Boolean
  )

  /**
   * Job of the latest cleanup coroutine from updatePolygons; cancelled in onDetachedFromWindow.
   */
  var cancelJob: Job? = null
}
