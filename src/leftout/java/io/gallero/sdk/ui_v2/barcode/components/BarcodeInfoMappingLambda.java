/*
 * Replays errorTop when classId is 0, or progressBottom for any other classId. Both get the same
 * captured modifier, BarcodeInfoMapping and int, plus the x0.l_2 object and Integer flag given to
 * invoke.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping;

import kotlin.jvm.functions.Function2;

public final class BarcodeInfoMappingLambda implements Function2 {
    public final int classId;
    public final BarcodeInfoMapping fieldsMapping;
    public final J0.p_2 modifier;
    public final int position;

    /**
     * The last parameter becomes classId and the third becomes position.
     */
    public BarcodeInfoMappingLambda(J0.p_2 modifier, BarcodeInfoMapping barcodeInfoMapping, int i, int i3) {
        this.classId = i3;
        this.modifier = modifier;
        this.fieldsMapping = barcodeInfoMapping;
        this.position = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int iIntValue = this.classId;
        x0.l_2 composer = (x0.l_2) obj;
        int iIntValue2 = ((Integer) obj2).intValue();
        switch (iIntValue) {
            case 0:
                return BarcodeInfoDialogKt.errorTop(this.modifier, this.fieldsMapping, this.position, composer, iIntValue2);
            default:
                return BarcodeInfoDialogKt.progressBottom(this.modifier, this.fieldsMapping, this.position, composer, iIntValue2);
        }
    }
}
