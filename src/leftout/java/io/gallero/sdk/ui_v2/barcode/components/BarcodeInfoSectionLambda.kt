/*
 * Routes a captured BarcodeInfoMapping to ErrorTop when switchIndex is 0 and to ProgressBottom for
 * any other value. Each branch passes p1 as the modifier and p2 as the composer, and returns
 * oc.p_2.a.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping

class BarcodeInfoSectionLambda(val captured: BarcodeInfoMapping, val switchIndex: Int): Cc.d_2 {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (switchIndex) {
            0 -> {
                val modifier = p1 as J0.p_2
                val composer = p2 as x0.l_2
                var changed = (p3 as Number).toInt()
                // Bit 4 or bit 2 is added from f(modifier) only when neither is already set. After
                // that, changed 18 with y() true ends in M() instead of drawing.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as x0.o_2).f(modifier)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    BarcodeInfoDialogKt.ErrorTop(modifier, captured, composer, changed and 0xe)
                }
                return oc.p_2.a
            }
            else -> {
                val modifier = p1 as J0.p_2
                val composer = p2 as x0.l_2
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as x0.o_2).f(modifier)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    // The mask handling matches branch 0; only the called function differs.
                    BarcodeInfoDialogKt.ProgressBottom(modifier, captured, composer, changed and 0xe)
                }
                return oc.p_2.a
            }
        }
    }
}
