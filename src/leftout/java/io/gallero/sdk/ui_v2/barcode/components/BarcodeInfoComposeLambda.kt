/*
 * Picks one of five bodies by switchIndex and runs it with arg2 as the composer and arg3 as an Int
 * change mask, returning oc.p_2.a from every branch. Branches 0 and 1 pass arg1 and three captured
 * values to BottomBarcodeInfo or ErrorBottom. Branch 2 passes the captures to
 * ListCellOrPlaceholder, and branch 3 feeds a RoundButton's accessibility text and a GalleroColor
 * into r0.Q_2.a. Any other index draws a formatted factor label. The captures are untyped and cast
 * inside each branch, so the constructor arguments must match the chosen switchIndex or invoke
 * throws ClassCastException.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.StringSemanticsLambda
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroThemeKt
import io.gallero.sdk.ui_v2.common.utils.KotlinExtensionsKt
import java.util.Locale

class BarcodeInfoComposeLambda(val captured1: Any?, val captured2: Any?,
    val captured3: Any?, val switchIndex: Int): Cc.d_2 {
    override operator fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (switchIndex) {
            0 -> {
                val modifier = arg1 as J0.p_2
                val composer = arg2 as x0.l_2
                var changed = (arg3 as Number).toInt()
                // When neither bit 2 nor bit 4 is set, f(modifier) decides which one to add: true
                // adds 4 and false adds 2. For example, changed 0 with f true becomes 4, and 4 and
                // 0x13 is 0, not 18, so BottomBarcodeInfo runs.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as x0.o_2).f(modifier)) 4 else 2)
                }
                // skips when nothing changed and the composer allows skipping
                if ((changed and 0x13) == 18 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    // Only bits 2, 4 and 8 of changed are passed on; for example, 22 becomes 6.
                    BarcodeInfoDialogKt.BottomBarcodeInfo(
                        modifier,
                        captured1 as SingleScanningMode,
                        captured2 as Cc.a_2,
                        captured3 as Cc.a_2,
                        composer,
                        changed and 0xe
                    )
                }
                return oc.p_2.a
            }
            1 -> {
                val modifier = arg1 as J0.p_2
                val composer = arg2 as x0.l_2
                var changed = (arg3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer as x0.o_2).f(modifier)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    // errorState is read from the captured BarcodeInfoMapping on each call that
                    // does not end in M().
                    BarcodeInfoDialogKt.ErrorBottom(
                        modifier,
                        (captured1 as BarcodeInfoMapping).errorState,
                        captured2 as Cc.a_2,
                        captured3 as Cc.a_2,
                        composer,
                        changed and 0xe
                    )
                }
                return oc.p_2.a
            }
            2 -> {
                val composer = arg2 as x0.l_2
                val changed = (arg3 as Number).toInt()
                // No f call updates this mask, so only bits 16 and 1 count. Changed 16 with y()
                // true calls M(), while 17 or 0 draws the cell.
                if ((changed and 0x11) == 16 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    // The mask is not forwarded and 0 is passed instead; arg1 is never read in
                    // this branch.
                    GalleroSwipeDoDismissKt.ListCellOrPlaceholder(
                        captured1 as BarcodeFormattedData,
                        captured2 as Function2<*, *, *>,
                        captured3 as Function2<*, *, *>,
                        composer,
                        0
                    )
                }
                return oc.p_2.a
            }
            3 -> {
                val composer = arg2 as x0.l_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    // In this branch captured1 must be a V0.c_2, captured2 a RoundButton and
                    // captured3 a GalleroColor. The text and the color are both resolved with the
                    // same composer before r0.Q_2.a receives them.
                    r0.Q_2.a(
                        captured1 as V0.c_2,
                        KotlinExtensionsKt.textValue((captured2 as RoundButton).accessibilityDescription, composer, 0),
                        null,
                        (captured3 as GalleroColor).colorOrPalette_WaAFU9c(composer, 0),
                        composer,
                        0,
                        4
                    )
                }
                return oc.p_2.a
            }
            else -> {
                val composer = arg2 as x0.l_2
                val changed = (arg3 as Number).toInt()
                // These casts run before the skip test, so wrong capture types throw here even on
                // calls that would end in M().
                val description = captured2 as String
                val factorState = captured1 as x0.T0_2
                if ((changed and 0x11) == 16 && (composer as x0.o_2).y()) {
                    (composer as x0.o_2).M()
                } else {
                    // factor label: one decimal below 10, none from 10 up
                    val format = if ((factorState.value as Number).toFloat() >= 10.0f) "%.0fx" else "%.1fx"
                    // Locale.ROOT keeps the decimal separator a dot whatever the device locale.
                    // For example, 2.5 gives 2.5x and 12.4 gives 12x, while 9.96 is under 10 yet
                    // rounds to 10.0x.
                    val label = String.format(Locale.ROOT, format, factorState.value)
                    val composerImpl = composer as x0.o_2
                    composerImpl.R(5004770)
                    val descriptionChanged = composerImpl.f(description)
                    var semanticsBlock = composerImpl.H()
                    // A new StringSemanticsLambda is built and handed to b0 only when
                    // f(description) returns true or H() returns the x0.k_2.a marker. Otherwise
                    // the object from H() is reused.
                    if (descriptionChanged || semanticsBlock === x0.k_2.a) {
                        semanticsBlock = StringSemanticsLambda(description, 2)
                        composerImpl.b0(semanticsBlock)
                    }
                    val function = semanticsBlock as Function1<*, *>
                    composerImpl.p(false)
                    val labelModifier = p1.k_2.a(J0.m_2.a, false, function)
                    // The text style is subtitle2 of the theme read through getLocalGalleroTheme.
                    // The color comes from the RoundButton's foregroundColor.
                    val subtitle2 = (composerImpl.k(GalleroThemeKt.getLocalGalleroTheme()) as GalleroTheme)
                        .typography.subtitle2
                    // Apart from the composer, the only inputs that vary are the label,
                    // labelModifier, the RoundButton's foreground color and subtitle2; every other
                    // argument is a constant.
                    r0.b1_2.b(
                        label, labelModifier,
                        (captured3 as RoundButton).foregroundColor.colorOrPalette_WaAFU9c(composerImpl, 0),
                        0L, null, null, null, 0L, null, 0L, 2, false, 1, 0, null, subtitle2,
                        composerImpl, 0, 3120, 55288
                    )
                }
                return oc.p_2.a
            }
        }
    }
}
