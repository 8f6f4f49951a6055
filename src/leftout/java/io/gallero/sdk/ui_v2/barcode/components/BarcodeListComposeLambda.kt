/*
 * Builds bodies for barcode lists and dialogs, plus one modifier, selected by switchIndex and a
 * single captured value. Index 0 emits a placeholder of two nested nodes painted with the brush
 * given as p1. Index 1 emits one node holding a 24.0f r0.h0_2.a item, passing it the color of a
 * SheetContent title. Indices 2 to 4 delegate to CellBackgroundForDismiss, TopSection or the
 * captured Function2, and other indices return a clickable modifier instead of oc.p_2.a. Branches
 * 0 and 1 repeat one fixed sequence of composer calls per node, described where it first appears.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.barcode.configuration.SwipeToDelete
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.components.GalleroAlertDialogKt

class BarcodeListComposeLambda(val switchIndex: Int, val captured: Any?): Cc.d_2 {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (switchIndex) {
            0 -> {
                val shimmerBrush = p1 as Q0.p_2
                val composer = p2 as x0.l_2
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as x0.o_2).f(shimmerBrush)) 4 else 2)
                }
                // For example, changed 16 with f false becomes 18, which matches, so M() runs when
                // y() is true. With f true it becomes 20, and 20 and 0x13 is 16, so the
                // placeholder is drawn.
                if ((changed and 0x13) == 18 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    // shimmer placeholder: an image box beside three text lines
                    val outerModifier = captured as J0.p_2
                    // The outer node is set up in a fixed order. First the measure policy, the key
                    // P and the locals from m() are read and the modifier is materialized, all
                    // before V(). Then l(nodeConstructor) runs when O is true and e0() runs
                    // otherwise. Finally the values go through x0.d_2.P with setMeasurePolicy,
                    // setLocals and setModifier, and the key goes through I0_2.o.
                    val outerMeasurePolicy = i0.W_2.a(i0.i_2.a, J0.b_2.n0, composer, 0)
                    val composerImpl = composer as x0.o_2
                    val outerKey = composerImpl.P
                    val outerLocals = composerImpl.m()
                    val outerMaterialized = J0.a_2.c(outerModifier, composer)
                    val nodeConstructor = i1.j.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeConstructor)
                    } else {
                        composerImpl.e0()
                    }
                    val setMeasurePolicy = i1.j.f
                    x0.d_2.P(outerMeasurePolicy, setMeasurePolicy, composer)
                    val setLocals = i1.j.e
                    x0.d_2.P(outerLocals, setLocals, composer)
                    val setKey = i1.j.i
                    // The key step runs when O is true or when H() no longer equals outerKey, so
                    // an unchanged key on a later call skips I0_2.o.
                    if (composerImpl.O || composerImpl.H() != outerKey) {
                        androidx.fragment.app.I0_2.o(outerKey, composerImpl, outerKey, setKey)
                    }
                    val setModifier = i1.j.c
                    x0.d_2.P(outerMaterialized, setModifier, composer)
                    val base = J0.m_2.a
                    // The image box takes BarcodeInfoDialogKt.imageSize, roundedCornersShape and
                    // then the brush. An i0.c_2.b item with imageMargin sits between the box and
                    // the text column.
                    i0.o_2.a(androidx.compose.foundation.a_2.a(z8.s_2.d(
                        androidx.compose.foundation.layout.c_2.g(base, BarcodeInfoDialogKt.imageSize),
                        BarcodeInfoDialogKt.roundedCornersShape), shimmerBrush, null, 6), composer, 0)
                    i0.c_2.b(androidx.compose.foundation.layout.c_2.k(base, BarcodeInfoDialogKt.imageMargin), composer)
                    // The inner node repeats the outer sequence with its own policy, key, locals
                    // and modifier, reusing nodeConstructor and the same set values.
                    val innerModifier = i0.Y_2.a(base)
                    val innerMeasurePolicy = i0.v_2.a(i0.i_2.c, J0.b_2.p0, composer, 0)
                    val innerKey = composerImpl.P
                    val innerLocals = composerImpl.m()
                    val innerMaterialized = J0.a_2.c(innerModifier, composer)
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(nodeConstructor)
                    } else {
                        composerImpl.e0()
                    }
                    x0.d_2.P(innerMeasurePolicy, setMeasurePolicy, composer)
                    x0.d_2.P(innerLocals, setLocals, composer)
                    if (composerImpl.O || composerImpl.H() != innerKey) {
                        androidx.fragment.app.I0_2.o(innerKey, composerImpl, innerKey, setKey)
                    }
                    x0.d_2.P(innerMaterialized, setModifier, composer)
                    // The first two bars are identical, using 1.0f with
                    // placeholderHeaderTextHeight, and are separated by
                    // placeholderHeaderTextSpacer. The third bar uses 0.3f and
                    // placeholderTextHeight and comes after titleSubtitleSpacer.
                    i0.o_2.a(androidx.compose.foundation.a_2.a(z8.s_2.d(
                        androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.b(base, 1.0f),
                            BarcodeInfoDialogKt.placeholderHeaderTextHeight),
                        BarcodeInfoDialogKt.roundedCornersShape), shimmerBrush, null, 6), composer, 0)
                    i0.c_2.b(androidx.compose.foundation.layout.c_2.c(base,
                        BarcodeInfoDialogKt.placeholderHeaderTextSpacer), composer)
                    i0.o_2.a(androidx.compose.foundation.a_2.a(z8.s_2.d(
                        androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.b(base, 1.0f),
                            BarcodeInfoDialogKt.placeholderHeaderTextHeight),
                        BarcodeInfoDialogKt.roundedCornersShape), shimmerBrush, null, 6), composer, 0)
                    i0.c_2.b(androidx.compose.foundation.layout.c_2.c(base, BarcodeInfoDialogKt.titleSubtitleSpacer),
                        composer)
                    i0.o_2.a(androidx.compose.foundation.a_2.a(z8.s_2.d(
                        androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.b(base, 0.3f),
                            BarcodeInfoDialogKt.placeholderTextHeight),
                        BarcodeInfoDialogKt.roundedCornersShape), shimmerBrush, null, 6), composer, 0)
                    // One p(true) is called for each of the two V() calls made above, the inner
                    // node first.
                    composerImpl.p(true)
                    composerImpl.p(true)
                }
                return oc.p_2.a
            }
            1 -> {
                // Neither p1 nor p3 is read and there is no skip test, so this body runs its node
                // sequence on every call.
                val composer = p2 as x0.l_2
                val sheetContent = captured as SheetContent
                val measurePolicy = i0.W_2.a(i0.i_2.a, J0.b_2.n0, composer, 0)
                val composerImpl = composer as x0.o_2
                val key = composerImpl.P
                val locals = composerImpl.m()
                val base = J0.m_2.a
                val materialized = J0.a_2.c(base, composer)
                val nodeConstructor = i1.j.b
                composerImpl.V()
                if (composerImpl.O) {
                    composerImpl.l(nodeConstructor)
                } else {
                    composerImpl.e0()
                }
                x0.d_2.P(measurePolicy, i1.j.f, composer)
                x0.d_2.P(locals, i1.j.e, composer)
                val setKey = i1.j.i
                if (composerImpl.O || composerImpl.H() != key) {
                    androidx.fragment.app.I0_2.o(key, composerImpl, key, setKey)
                }
                x0.d_2.P(materialized, i1.j.c, composer)
                // r0.h0_2.a gets the size 24.0f and the title color from sheetContent, and a 4.0f
                // item follows it inside the same node.
                r0.h0_2.a(androidx.compose.foundation.layout.c_2.g(base, 24.0f),
                    sheetContent.title.color.colorOrPalette_WaAFU9c(composer, 0), 0.0f, 0L, 0, composer, 6, 28)
                i0.c_2.b(androidx.compose.foundation.layout.c_2.k(base, 4.0f), composer)
                // This single p(true) matches the one V() call in this branch.
                composerImpl.p(true)
                return oc.p_2.a
            }
            2 -> {
                val composer = p2 as x0.l_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    // captured must be a SwipeToDelete; p1 is unused and the mask is not
                    // forwarded.
                    GalleroSwipeDoDismissKt.CellBackgroundForDismiss(captured as SwipeToDelete, composer, 0)
                }
                return oc.p_2.a
            }
            3 -> {
                val topModifier = p1 as J0.p_2
                val composer = p2 as x0.l_2
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as x0.o_2).f(topModifier)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    // Only bits 2, 4 and 8 of changed are passed to TopSection, together with the
                    // captured GalleroAlertDialog.
                    GalleroAlertDialogKt.TopSection(topModifier, captured as GalleroAlertDialog, composer, changed and 0xe)
                }
                return oc.p_2.a
            }
            4 -> {
                val composer = p2 as x0.l_2
                val changed = (p3 as Number).toInt()
                // Changed 16 with y() true calls M(). Any other value of bits 16 and 1 invokes the
                // captured Function2 with the composer and 0, so the mask is dropped.
                if ((changed and 0x11) == 16 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    (captured as Function2<Any?, Any?, Any?>).invoke(composer, 0)
                }
                return oc.p_2.a
            }
            else -> {
                // This branch returns a modifier rather than oc.p_2.a, never reads p3 and has no
                // skip test.
                val modifier = p1 as J0.p_2
                val composer = p2 as x0.l_2
                val onClick = captured as Cc.a_2
                val composerImpl = composer as x0.o_2
                composerImpl.R(292646865)
                composerImpl.R(1849434622)
                var rememberedSource = composerImpl.H()
                val empty = x0.k_2.a
                // The h0.k_2 instance is created only when H() yields the x0.k_2.a marker, and it
                // is never replaced afterwards. The same interactionSource is therefore kept on
                // later calls, and it does not depend on onClick.
                if (rememberedSource === empty) {
                    rememberedSource = h0.k_2()
                    composerImpl.b0(rememberedSource)
                }
                val interactionSource = rememberedSource as h0.j
                composerImpl.p(false)
                composerImpl.R(5004770)
                val onClickChanged = composerImpl.f(onClick)
                var rememberedClick = composerImpl.H()
                // ClickLambda is rebuilt when f(onClick) is true or the slot holds the marker;
                // otherwise the stored ClickLambda is reused.
                if (onClickChanged || rememberedClick === empty) {
                    rememberedClick = ClickLambda(onClick, 1)
                    composerImpl.b0(rememberedClick)
                }
                val clickAction = rememberedClick as Cc.a_2
                composerImpl.p(false)
                // clickable without indication
                val clickableModifier = androidx.compose.foundation.a_2.d(modifier, interactionSource, null, false, null,
                    clickAction, 28)
                // This branch makes three R calls and three p(false) calls; this last p(false)
                // follows the two earlier ones that each came after an R call.
                composerImpl.p(false)
                return clickableModifier
            }
        }
    }
}
