/*
 * Replays one of three composables with three captured objects and two captured ints, and adds the
 * x0.l_2 object and Integer flag given to invoke. classId 0 calls barcodeInfoLoading with a
 * modifier, a BarcodeInfoMapping and a SingleScanningMode. classId 1 calls emptyViewContent with a
 * modifier, a SheetContent and a Cc.a_2. Any other value calls galleroPreviewData with a Palette,
 * a Map and a Function2.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping;
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent;
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode;
import io.gallero.sdk.ui_v2.common.Palette;
import io.gallero.sdk.ui_v2.common.utils.ComposePreviewUtilsKt;

import java.util.Map;

import kotlin.jvm.functions.Function2;

// classId selects which composable is called with the three captured arguments.
public final class BarcodeComposablesDispatcher implements Function2 {
    public final int classId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int changed;
    public final int defaults;

    /**
     * classId comes last, after changed and defaults. Shifting the three ints at a call site would
     * route the call to a different composable.
     */
    public BarcodeComposablesDispatcher(Object obj, Object obj2, Object obj3, int i, int i3, int i4) {
        this.classId = i4;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.changed = i;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int iIntValue = this.classId;
        x0.l_2 composer = (x0.l_2) obj;
        int iIntValue2 = ((Integer) obj2).intValue();
        // first, second and third are cast only inside the chosen case, so their types must match
        // that case's parameters when invoke runs.
        switch (iIntValue) {
            case 0:
                return BarcodeInfoDialogKt.barcodeInfoLoading((J0.p_2) this.first, (BarcodeInfoMapping) this.second, (SingleScanningMode) this.third, this.changed, this.defaults, composer, iIntValue2);
            case 1:
                return BottomSheetEmptyViewKt.emptyViewContent((J0.p_2) this.first, (SheetContent) this.second, (Cc.a_2) this.third, this.changed, this.defaults, composer, iIntValue2);
            default:
                return ComposePreviewUtilsKt.galleroPreviewData((Palette) this.first, (Map) this.second, (Function2) this.third, this.changed, this.defaults, composer, iIntValue2);
        }
    }
}
