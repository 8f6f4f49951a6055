/*
 * Maps switchIndex to one single-argument call and returns its result. Indices 0 to 18 and 22 to
 * 27 pass a String to a BarcodeListCellKt preview-text function, and 19 to 21 pass a p1.v_2 to the
 * minus, edit or plus button semantics function. Index 28 reads sbColorOutline from a Palette, and
 * every other index, negative ones included, reads sbColorSurfaceLow. Because the index is fixed
 * at construction, one instance always makes the same call.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.common.Palette

/**
 * The argument is cast to a String, a p1.v_2 or a Palette depending on switchIndex; a mismatch
 * throws ClassCastException.
 */
class BarcodeListCellFunctionAdapter(val switchIndex: Int): Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        when (switchIndex) {
            0 -> return BarcodeListCellKt.ignoreCounterPreviewTextZ(p1 as String)
            1 -> return BarcodeListCellKt.ignoreCounterPreviewTextL(p1 as String)
            2 -> return BarcodeListCellKt.ignoreUnrequestedPreviewTextR(p1 as String)
            3 -> return BarcodeListCellKt.ignoreUnrequestedPreviewTextP2(p1 as String)
            4 -> return BarcodeListCellKt.ignoreUnrequestedPreviewTextM2(p1 as String)
            5 -> return BarcodeListCellKt.ignoreUnrequestedPreviewTextN(p1 as String)
            6 -> return BarcodeListCellKt.ignoreUnrequestedPreviewTextE(p1 as String)
            7 -> return BarcodeListCellKt.ignoreCounterPreviewTextC(p1 as String)
            8 -> return BarcodeListCellKt.ignoreUnrequestedPreviewTextD(p1 as String)
            9 -> return BarcodeListCellKt.ignoreUnrequestedPreviewTextP(p1 as String)
            10 -> return BarcodeListCellKt.ignoreUnrequestedPreviewTextB(p1 as String)
            11 -> return BarcodeListCellKt.ignoreUnrequestedPreviewTextM(p1 as String)
            12 -> return BarcodeListCellKt.ignoreNotManualPreviewTextC(p1 as String)
            13 -> return BarcodeListCellKt.ignoreNotManualPreviewTextU(p1 as String)
            14 -> return BarcodeListCellKt.ignoreNotManualPreviewTextY(p1 as String)
            15 -> return BarcodeListCellKt.ignoreCounterPreviewTextX(p1 as String)
            16 -> return BarcodeListCellKt.ignoreManualPreviewTextV(p1 as String)
            17 -> return BarcodeListCellKt.ignoreManualPreviewTextI(p1 as String)
            18 -> return BarcodeListCellKt.ignoreManualPreviewTextO(p1 as String)
            // The semantics functions receive the argument typed as p1.v_2, and their result is
            // returned unchanged.
            19 -> return BarcodeListCellKt.setMinusButtonSemantics(p1 as p1.v_2)
            20 -> return BarcodeListCellKt.setEditButtonSemantics(p1 as p1.v_2)
            21 -> return BarcodeListCellKt.setPlusButtonSemantics(p1 as p1.v_2)
            22 -> return BarcodeListCellKt.ignoreCounterPreviewTextK(p1 as String)
            23 -> return BarcodeListCellKt.ignoreCounterPreviewTextK2(p1 as String)
            24 -> return BarcodeListCellKt.ignoreCounterPreviewTextB(p1 as String)
            25 -> return BarcodeListCellKt.ignoreCounterPreviewTextH(p1 as String)
            26 -> return BarcodeListCellKt.ignoreCounterPreviewTextE(p1 as String)
            27 -> return BarcodeListCellKt.ignoreCounterPreviewTextI(p1 as String)
            28 -> return (p1 as Palette).sbColorOutline
            else -> return (p1 as Palette).sbColorSurfaceLow
        }
    }
}
