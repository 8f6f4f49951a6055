/*
 * Stores the arguments of one of two composable calls so they can be replayed later with an x0.l_2
 * object and an Integer flag. The first constructor sets classId 0 and keeps a modifier, a
 * boolean, a Function1 and a BaseBarcodeViewModel for invokeBarcodeScannerViewInternal. The second
 * constructor sets classId 1 and keeps a modifier, a BarcodeItemConfiguration,
 * BarcodeFormattedData and a boolean for renderArTrackingBarcodeView. invoke forwards everything
 * and returns the target's result.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData;
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewsKt;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BarcodeScannerComposeLambda implements Function2 {
    public final int classId;
    /**
     * These are shared slots. Classid 0 stores the Function1 here and the view model in
     * viewModelOrData, while classId 1 stores the item configuration and the formatted data;
     * invoke casts them back by classId.
     */
    public final Object callbackOrConfig;
    public final Object viewModelOrData;
    public final int changed;
    public final J0.p_2 modifier;
    public final boolean useAspectFit;
    public final int defaults;

    /**
     * The two trailing ints become changed and then defaults, and both are passed on untouched.
     */
    public BarcodeScannerComposeLambda(J0.p_2 modifier, boolean z, Function1 function1, BaseBarcodeViewModel baseBarcodeViewModel, int i, int i3) {
        this.classId = 0;
        this.modifier = modifier;
        this.useAspectFit = z;
        this.callbackOrConfig = function1;
        this.viewModelOrData = baseBarcodeViewModel;
        this.changed = i;
        this.defaults = i3;
    }

    public BarcodeScannerComposeLambda(J0.p_2 modifier, BarcodeItemConfiguration barcodeItemConfiguration, BarcodeFormattedData barcodeFormattedData, boolean z, int i, int i3) {
        this.classId = 1;
        this.modifier = modifier;
        this.callbackOrConfig = barcodeItemConfiguration;
        this.viewModelOrData = barcodeFormattedData;
        this.useAspectFit = z;
        this.changed = i;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the constructors set classId, to 0 or 1, so the default branch is the ArTracking
        // call for classId 1.
        switch (this.classId) {
            case 0:
                int iIntValue = ((Integer) obj2).intValue();
                return BarcodeScannerViewInternalKt.invokeBarcodeScannerViewInternal(this.modifier, this.useAspectFit, (Function1) this.callbackOrConfig, (BaseBarcodeViewModel) this.viewModelOrData, this.changed, this.defaults, (x0.l_2) obj, iIntValue);
            default:
                int iIntValue2 = ((Integer) obj2).intValue();
                return ArTrackingBarcodeViewsKt.renderArTrackingBarcodeView(this.modifier, (BarcodeItemConfiguration) this.callbackOrConfig, (BarcodeFormattedData) this.viewModelOrData, this.useAspectFit, this.changed, this.defaults, (x0.l_2) obj, iIntValue2);
        }
    }
}
