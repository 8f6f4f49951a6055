/*
 * Draws the AR tracking overlay for scanned barcodes inside a constrained layout scope. It first
 * sizes polygonViewHelper to the available pixels. It then keeps values across passes in composer
 * slots: a sorted element map, a picked polygon style, numeric and flag holders, a camera module
 * and a repeating ValueAnimator. These go to TrackingProcessingEffect together with the selection,
 * frame and polygon callbacks. Finally each entry of barcodeItemsState becomes its own box, sized
 * to its path bounds and clickable to onBadgeClick; onOverlayTap is called for it only when the
 * element has data.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import Cc.d_2
import Cc.g_2
import J0.b_2
import Q0.I_2
import Qc.S_2
import android.animation.ValueAnimator
import android.graphics.PointF
import android.support.v4.media.session.e_2
import android.util.Size
import android.view.View
import androidx.compose.foundation.layout.c_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.core.view.X_2
import androidx.fragment.app.I0_2
import com.google.android.gms.internal.measurement.V1_2
import i0.u_2
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui_v2.barcode.components.OverlayStateDrawer
import io.gallero.sdk.util.view.PolygonViewHelper
import j1.i0_2
import java.util.SortedMap
import java.util.TreeMap
import kotlin.jvm.internal.w_2
import pc.x_2
import x0.V_2

/**
 * Holds the helper, state holders and callbacks the overlay needs, and implements d_2 through
 * invoke, which takes scope, composer and change flags as untyped arguments and casts each one
 * itself.
 */
class ArTrackingOverlayContent(
    @JvmField val polygonViewHelper: PolygonViewHelper,
    @JvmField val selectionHolder: w_2,
    @JvmField val barcodeItemsState: V_2,
    @JvmField val trackingState: S_2,
    @JvmField val onItemSelected: (BarcodeElement) -> Unit,
    @JvmField val onFrameChanged: (Size, BarcodeElement) -> Unit,
    @JvmField val onPolygonChanged: (List<PointF>, BarcodeElement) -> Unit,
    @JvmField val onBadgeClick: (BarcodeElement) -> Unit,
    @JvmField val onOverlayTap: g_2,
) : d_2 {
    /**
     * When the change flags and composer.y() allow it, composer.M() is called and the whole body
     * is skipped; otherwise the overlay is rebuilt. Either way the result is oc.p_2.a.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val scope = scopeArg as i0.t_2
        val changed = (changedArg as Number).toInt()
        val alignment = b_2.a
        val zero: Int = 0
        val composer = composerArg as x0.o_2
        // The scope is checked through composer.f only when (changed and 6) is zero; otherwise
        // changed is used as given.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.f(scope)) 4 else 2) else changed
        if ((dirty and 0x13) == 18 && composer.y()) {
            composer.M()
        } else {
            // Size the polygon helper to the available constraints in pixels
            val localDensity = i0_2.f
            val density = composer.k(localDensity) as D1.b_2
            val constraintsScope = scope as u_2
            // Width and height come from the scope's b() and a(), converted through the density's
            // W and truncated to Int, and the helper's layout always starts at 0,0.
            val width = density.W(constraintsScope.b()).toInt()
            val height = (composer.k(localDensity) as D1.b_2).W(constraintsScope.a()).toInt()
            polygonViewHelper.setLayout(0, 0, width, height)

            composer.R(1849434622)
            var sortedSlot = composer.H()
            val empty = x0.k_2.a
            // The map is built only while the slot still equals empty, so a single TreeMap is kept
            // across passes. It starts with no pairs, and its key order comes from the comparator
            // made from selector, not from insertion order.
            if (sortedSlot == empty) {
                val selector = Nc.u_2(18)
                val comparator = J.a_2(4, selector)
                val pairs = arrayOf<oc.h_2>()
                val map = TreeMap<Any?, Any?>(comparator)
                x_2.u(map, pairs)
                composer.b0(map)
                sortedSlot = map
            }
            val orderedBarcodeElements = sortedSlot as SortedMap<*, *>

            var styleSlot = M1.f_2.j(composer, false, 1849434622)
            if (styleSlot == empty) {
                val fillColor = Q0.u_2.f
                val borderColor = Q0.u_2.b
                val transparent = Q0.u_2.j_2
                // The picked style is built once, from the Q0.u_2 colors with the transparent
                // value used twice, and later passes cast the stored instance.
                styleSlot = BarcodePolygonStyle(
                    true, true, true, 0.0f, 2.0f, 0.0f, 2.0f,
                    fillColor, borderColor, transparent, transparent, true, null
                )
                composer.b0(styleSlot)
            }
            val pickedPolygonStyle = styleSlot as BarcodePolygonStyle
            composer.p(false)

            // Each holder here and below is a new object on every pass. Its a field is loaded from
            // a slot first filled with zero, P0.d_2.e, false or CameraModule.BACK.
            // TrackingProcessingEffect receives these holder objects, not the slot values.
            val selectionTimerKey = kotlin.jvm.internal.u_2()
            composer.R(1849434622)
            var selectionTimerSlot = composer.H()
            if (selectionTimerSlot == empty) {
                composer.b0(zero)
                selectionTimerSlot = zero
            }
            val selectionTimerValue = (selectionTimerSlot as Number).toInt()
            composer.p(false)
            selectionTimerKey.a = selectionTimerValue

            val lastBounds = w_2()
            composer.R(1849434622)
            var boundsSlot = composer.H()
            if (boundsSlot == empty) {
                boundsSlot = P0.d_2.e
                composer.b0(boundsSlot)
            }
            val bounds = boundsSlot as P0.d_2
            composer.p(false)
            lastBounds.a = bounds

            val autoSelectionTimeout = kotlin.jvm.internal.u_2()
            composer.R(1849434622)
            var timeoutSlot = composer.H()
            if (timeoutSlot == empty) {
                composer.b0(zero)
                timeoutSlot = zero
            }
            val timeoutValue = (timeoutSlot as Number).toInt()
            composer.p(false)
            autoSelectionTimeout.a = timeoutValue

            val autoSelectionProgress = kotlin.jvm.internal.u_2()
            composer.R(1849434622)
            var progressSlot = composer.H()
            if (progressSlot == empty) {
                composer.b0(zero)
                progressSlot = zero
            }
            val progressValue = (progressSlot as Number).toInt()
            composer.p(false)
            autoSelectionProgress.a = progressValue

            val isAnimating = kotlin.jvm.internal.s_2()
            composer.R(1849434622)
            var animatingSlot = composer.H()
            if (animatingSlot == empty) {
                animatingSlot = false
                composer.b0(animatingSlot)
            }
            val animatingValue = animatingSlot as Boolean
            composer.p(false)
            isAnimating.a = animatingValue

            val cameraModule = w_2()
            composer.R(1849434622)
            var cameraSlot = composer.H()
            if (cameraSlot == empty) {
                cameraSlot = CameraModule.BACK
                composer.b0(cameraSlot)
            }
            val module = cameraSlot as CameraModule
            composer.p(false)
            cameraModule.a = module

            val view = composer.k(AndroidCompositionLocals_androidKt.f) as View
            composer.R(1849434622)
            var animatorSlot = composer.H()
            val selectionHolder = this.selectionHolder
            val barcodeItemsState = this.barcodeItemsState
            if (animatorSlot == empty) {
                // The animator is made once from the display refresh rate truncated to Int, runs
                // 1000 ms per cycle and restarts without end. Its update listener captures the
                // selectionHolder and barcodeItemsState present when the animator is first
                // created; holders passed in on later passes do not reach it.
                val refreshAnimator = ValueAnimator.ofInt(view.display.refreshRate.toInt())
                animatorSlot = refreshAnimator
                refreshAnimator.duration = 1000L
                refreshAnimator.repeatMode = ValueAnimator.RESTART
                refreshAnimator.repeatCount = ValueAnimator.INFINITE
                refreshAnimator.addUpdateListener(X_2(2, selectionHolder, barcodeItemsState))
                composer.b0(animatorSlot)
            }
            val progressAnimator = animatorSlot as ValueAnimator
            composer.p(false)

            val effectKey = true
            composer.R(5004770)
            // The block given to x0.d_2.f is rebuilt only when composer.h reports a different
            // animator or no block is stored yet, while the key stays the constant true.
            val animatorChanged = composer.h(progressAnimator)
            var launchedSlot = composer.H()
            if (animatorChanged || launchedSlot == empty) {
                launchedSlot = AnimatorLaunchedEffect(progressAnimator, null)
                composer.b0(launchedSlot)
            }
            val launchedBlock = launchedSlot as Function2<*, *, *>
            composer.p(false)
            x0.d_2.f(effectKey, launchedBlock, composer)

            composer.R(5004770)
            val animatorChangedForDispose = composer.h(progressAnimator)
            var disposableSlot = composer.H()
            if (animatorChangedForDispose || disposableSlot == empty) {
                // The Ja.a_2 block for x0.d_2.d follows the same rebuild rule and uses the same
                // constant key.
                disposableSlot = Ja.a_2(12, progressAnimator)
                composer.b0(disposableSlot)
            }
            val disposableBlock = disposableSlot as Function1<*, *>
            composer.p(false)
            x0.d_2.d(effectKey, disposableBlock, composer)

            // The call is keyed by the fixed string "Processing", while new holder objects are
            // created and passed in on each pass.
            x0.d_2.f(
                "Processing",
                TrackingProcessingEffect(
                    trackingState, autoSelectionTimeout, autoSelectionProgress, selectionTimerKey, lastBounds,
                    cameraModule, isAnimating, orderedBarcodeElements, selectionHolder, pickedPolygonStyle,
                    onItemSelected, onFrameChanged, onPolygonChanged, polygonViewHelper, null
                ),
                composer
            )

            val fillMaxSize = c_2.c
            composer.R(5004770)
            var drawSlot = composer.H()
            if (drawSlot == empty) {
                // The draw block is made once with the barcodeItemsState object given on the first
                // pass, and the same block is reused afterwards.
                drawSlot = OverlayStateDrawer(barcodeItemsState, 1)
                composer.b0(drawSlot)
            }
            val drawBlock = drawSlot as Function1<*, *>
            composer.p(false)
            V1_2.a(fillMaxSize, drawBlock, composer, 54)

            // Outer box holding one clickable box per tracked barcode
            val measurePolicy = i0.o_2.e(alignment, false)
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            val materializedModifier = J0.a_2.c(fillMaxSize, composer)
            val nodeConstructor = i1.j.b
            composer.V()
            // When composer.O is true a node is created through nodeConstructor; otherwise
            // composer.e0() is called. In both cases the policy, local map and modifier are then
            // set through x0.d_2.P.
            if (composer.O) {
                composer.l(nodeConstructor)
            } else {
                composer.e0()
            }
            x0.d_2.P(measurePolicy, i1.j.f, composer)
            x0.d_2.P(localMap, i1.j.e, composer)
            val setCompositeKeyHash = i1.j.i
            // The composite key hash is written again only when composer.O is true or the stored
            // value differs from it.
            if (composer.O || composer.H() != compositeKeyHash) {
                I0_2.o(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            x0.d_2.P(materializedModifier, i1.j.c, composer)

            composer.R(-441406206)
            // Each entry pairs a path key, cast to I_2 and then to Q0.i_2, with its
            // BarcodeElement, and entries are visited in the map's own order.
            for (entry in (barcodeItemsState.value as Map<*, *>).entries) {
                val key = entry.key as I_2
                val element = entry.value as BarcodeElement
                val path = key as Q0.i_2
                val pathBounds = path.c()
                val itemDensity = composer.k(i0_2.f) as D1.b_2
                // Two measures of the path bounds, c() and b(), are converted through the
                // density's N and combined by e_2.a. D1.h_2.b and D1.h_2.a then split the result
                // into the box's width and height.
                val sizeDp = e_2.a(itemDensity.N(pathBounds.c()), itemDensity.N(pathBounds.b()))
                val widthDp = D1.h_2.b(sizeDp)
                val heightDp = D1.h_2.a(sizeDp)
                val sizeModifier = c_2.h(J0.m_2.a, widthDp, heightDp)

                composer.R(5004770)
                val pathChanged = composer.h(path)
                var layoutSlot = composer.H()
                // The layout block depends only on the path, so it is rebuilt only when composer.h
                // sees a different path.
                if (pathChanged || layoutSlot == empty) {
                    layoutSlot = Nc.k_2(3, path)
                    composer.b0(layoutSlot)
                }
                val layoutBlock = layoutSlot as d_2
                composer.p(false)
                val layoutModifier = androidx.compose.ui.layout.a_2.b(sizeModifier, layoutBlock)

                composer.R(-1633490746)
                val onBadgeClick = this.onBadgeClick
                // The click handler is rebuilt when either onBadgeClick or the element changes, so
                // a stored handler is never reused for another element or callback.
                val clickChanged = composer.f(onBadgeClick) or composer.h(element)
                var clickSlot = composer.H()
                if (clickChanged || clickSlot == empty) {
                    clickSlot = com.facebook.react.views.modal.b_2(6, onBadgeClick, element)
                    composer.b0(clickSlot)
                }
                val onClick = clickSlot as Cc.a_2
                composer.p(false)
                // The clickable is applied to every entry, including entries whose data is null,
                // so such a box is still sized and can be tapped.
                val clickableModifier =
                    androidx.compose.foundation.a_2.e(layoutModifier, false, null, null, onClick, 7)

                val itemMeasurePolicy = i0.o_2.e(alignment, false)
                val itemCompositeKeyHash = composer.P
                val itemLocalMap = composer.m()
                val itemModifier = J0.a_2.c(clickableModifier, composer)
                val itemNodeConstructor = i1.j.b
                composer.V()
                if (composer.O) {
                    composer.l(itemNodeConstructor)
                } else {
                    composer.e0()
                }
                x0.d_2.P(itemMeasurePolicy, i1.j.f, composer)
                x0.d_2.P(itemLocalMap, i1.j.e, composer)
                val itemSetCompositeKeyHash = i1.j.i
                if (composer.O || composer.H() != itemCompositeKeyHash) {
                    I0_2.o(itemCompositeKeyHash, composer, itemCompositeKeyHash, itemSetCompositeKeyHash)
                }
                x0.d_2.P(itemModifier, i1.j.c, composer)

                val data = element.data
                composer.R(-441373639)
                // onOverlayTap is called with the path, the barcode item, the data and the
                // highlight flag only when data is non-null.
                if (data != null) {
                    val barcodeItem = element.barcodeItem
                    val shouldHighlight = element.shouldHighlight
                    onOverlayTap.c(path, barcodeItem, data, shouldHighlight, composer, zero)
                }
                composer.p(false)
                composer.p(true)
            }
            composer.p(false)
            composer.p(true)
        }
        return oc.p_2.a
    }
}
