/*
 * Replays one of four composables that each take a single target object, passing the captured
 * target and changed int plus the x0.l_2 object and Integer flag given to invoke. classId 0 calls
 * progressTop on a modifier, 1 calls cellBackgroundForDismissLambda on a SwipeToDelete, and 2
 * calls recomposeScreenLifecycle on a GalleroComposeCameraViewModel. Any other value calls
 * ArComposeView.recomposeContent.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.barcode.configuration.SwipeToDelete;
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraKt;
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel;
import io.gallero.sdk.ui_v2.common.components.ArComposeView;

import kotlin.jvm.functions.Function2;

// classId selects which composable is recomposed for the captured target.
public final class BarcodeComposeDispatcher implements Function2 {
    public final int classId;
    public final int changed;
    public final Object target;

    /**
     * The parameter order is (changed, classId, target), which does not match the field order. For
     * example, new BarcodeComposeDispatcher(0, 2, vm) calls recomposeScreenLifecycle.
     */
    public BarcodeComposeDispatcher(int i, int i3, Object obj) {
        this.classId = i3;
        this.target = obj;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int iIntValue = this.classId;
        x0.l_2 composer = (x0.l_2) obj;
        int iIntValue2 = ((Integer) obj2).intValue();
        switch (iIntValue) {
            case 0:
                return BarcodeInfoDialogKt.progressTop((J0.p_2) this.target, this.changed, composer, iIntValue2);
            case 1:
                return GalleroSwipeDoDismissKt.cellBackgroundForDismissLambda((SwipeToDelete) this.target, this.changed, composer, iIntValue2);
            case 2:
                return GalleroComposeCameraKt.recomposeScreenLifecycle((GalleroComposeCameraViewModel) this.target, this.changed, composer, iIntValue2);
            default:
                return ArComposeView.recomposeContent((ArComposeView) this.target, this.changed, composer, iIntValue2);
        }
    }
}
