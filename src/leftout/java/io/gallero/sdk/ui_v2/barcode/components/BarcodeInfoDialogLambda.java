/*
 * Replays one of two composables, and which constructor built the instance fixes the choice. The
 * first constructor sets classId 0 and keeps a modifier, a SingleScanningMode,
 * BarcodeFormattedData and an int for topBarcodeInfo. The second sets classId 1 and keeps the
 * data, two Function2 values and an int for listCellOrPlaceholderLambda. invoke adds the x0.l_2
 * object and the Integer flag and returns the target's result.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData;
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode;

import kotlin.jvm.functions.Function2;

public final class BarcodeInfoDialogLambda implements Function2 {
    public final int classId;
    /**
     * This slot holds the modifier for classId 0 or the first Function2 for classId 1.
     * modeOrPlaceholder likewise holds the SingleScanningMode or the second Function2.
     */
    public final Object modifierOrContent;
    public final BarcodeFormattedData item;
    public final Object modeOrPlaceholder;
    /**
     * position is passed through unchanged as the fourth argument of either target.
     */
    public final int position;

    public BarcodeInfoDialogLambda(J0.p_2 modifier, SingleScanningMode singleScanningMode, BarcodeFormattedData barcodeFormattedData, int i) {
        this.classId = 0;
        this.modifierOrContent = modifier;
        this.modeOrPlaceholder = singleScanningMode;
        this.item = barcodeFormattedData;
        this.position = i;
    }

    /**
     * This constructor fixes classId at 1 and takes the data first, unlike the classId 0
     * constructor.
     */
    public BarcodeInfoDialogLambda(BarcodeFormattedData barcodeFormattedData, Function2 function2, Function2 function22, int i) {
        this.classId = 1;
        this.item = barcodeFormattedData;
        this.modifierOrContent = function2;
        this.modeOrPlaceholder = function22;
        this.position = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                return BarcodeInfoDialogKt.topBarcodeInfo((J0.p_2) this.modifierOrContent, (SingleScanningMode) this.modeOrPlaceholder, this.item, this.position, (x0.l_2) obj, ((Integer) obj2).intValue());
            default:
                return GalleroSwipeDoDismissKt.listCellOrPlaceholderLambda(this.item, (Function2) this.modifierOrContent, (Function2) this.modeOrPlaceholder, this.position, (x0.l_2) obj, ((Integer) obj2).intValue());
        }
    }
}
