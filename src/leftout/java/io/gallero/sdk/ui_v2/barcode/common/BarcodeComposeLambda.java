/*
 * Renders one of two pieces of content, chosen by classId, when called with an x0.l_2 object and
 * an int flag. Case 0 reads getValue() from first and passes it to androidx.work.D_2.b. It also
 * passes a content function that F0.j.b builds from a SingleScanningStepContent holding the
 * captured mode, screen configuration and view model. Any other classId draws the captured String
 * as text styled from the theme's body2 typography, or draws nothing when the StyledText is
 * hidden. Both branches call M() instead when the skip test holds, and both return oc.p_2.a.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import android.os.Parcelable;

import androidx.compose.foundation.layout.a_2;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode;
import io.gallero.sdk.ui_v2.common.BackgroundStyle;
import io.gallero.sdk.ui_v2.common.StyledText;
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme;
import io.gallero.sdk.ui_v2.common.theme.GalleroThemeKt;
import io.gallero.sdk.ui_v2.common.theme.GalleroTypographyKt;

import kotlin.jvm.functions.Function2;

// classId selects which captured composable content this instance renders.
public final class BarcodeComposeLambda implements Function2 {
    public final int classId;
    /**
     * These four fields are held untyped because each classId casts them differently. Case 0 reads
     * first as x0.V_2, parcelable as SingleScanningMode, second as
     * BarcodeScannerScreenConfiguration and third as SingleScanningUseCaseViewModel. The default
     * case reads first as StyledText, parcelable as BackgroundStyle, second as i0.Q_2 and third as
     * String.
     */
    public final Object first;
    public final Parcelable parcelable;
    public final Object second;
    public final Object third;

    /**
     * The constructor's argument order differs from the field order: the trailing int becomes
     * classId and the Parcelable sits second.
     */
    public BarcodeComposeLambda(Object obj, Parcelable parcelable, Object obj2, Object obj3, int i) {
        this.classId = i;
        this.first = obj;
        this.parcelable = parcelable;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        x0.l_2 composer = (x0.l_2) obj;
        int iIntValue = ((Number) obj2).intValue();
        switch (this.classId) {
            case 0:
                // Rendering is skipped only when the low two flag bits are exactly 2 and y()
                // returns true. For example, flags 2 and 6 give 2 and may skip, while 3 gives 3
                // and always renders.
                if ((iIntValue & 3) != 2 || !((x0.o_2) composer).y()) {
                    androidx.work.D_2.b(((x0.V_2) this.first).getValue(), null, null, null, null, null, F0.j.b(-2055447879, new SingleScanningStepContent((SingleScanningMode) this.parcelable, (BarcodeScannerScreenConfiguration) this.second, (SingleScanningUseCaseViewModel) this.third), composer), composer, 1572864);
                } else {
                    ((x0.o_2) composer).M();
                }
                return oc.p_2.a;
            default:
                BackgroundStyle backgroundStyle = (BackgroundStyle) this.parcelable;
                StyledText styledText = (StyledText) this.first;
                if ((iIntValue & 3) != 2 || !((x0.o_2) composer).y()) {
                    // A hidden StyledText emits nothing, so no modifier or text style is built for
                    // it.
                    if (styledText.getVisible()) {
                        // The padding grows with the background stroke width. For a stroke width
                        // of 2, horizontal is 10 and vertical is 6, so text stays clear of a
                        // thicker border.
                        float horizontal = ((float) backgroundStyle.getStrokeWidth()) + 8;
                        float vertical = ((float) backgroundStyle.getStrokeWidth()) + 4;
                        J0.p_2 modifierC = androidx.compose.foundation.layout.c_2.m(a_2.g(a_2.i(J0.m_2.a, horizontal, vertical), (i0.Q_2) this.second), 2);
                        x0.i0_2 localGalleroTheme = GalleroThemeKt.getLocalGalleroTheme();
                        x0.o_2 composerImpl = (x0.o_2) composer;
                        // The theme is read from the composition through k(localGalleroTheme). A
                        // copy of its body2 style is made with the text's resolved color, and that
                        // copy is passed with styledText to withShadow.
                        r1.F_2 textStyleWithShadow = GalleroTypographyKt.withShadow(r1.F_2.a(((GalleroTheme) composerImpl.k(localGalleroTheme)).getTypography().getBody2(), styledText.getColor().colorOrPalette_WaAFU9c(composerImpl, 0), 0L, null, null, 0L, null, 0L, null, 16777214), styledText, composerImpl, 0);
                        // The third field supplies the string shown; the modifier and the shadowed
                        // style built above are passed alongside it.
                        r0.b1_2.b((String) this.third, modifierC, 0L, 0L, null, null, null, 0L, new C1.g_2(3), 0L, 2, false, 0, 0, null, textStyleWithShadow, composerImpl, 0, 48, 62972);
                    }
                } else {
                    ((x0.o_2) composer).M();
                }
                return oc.p_2.a;
        }
    }
}
