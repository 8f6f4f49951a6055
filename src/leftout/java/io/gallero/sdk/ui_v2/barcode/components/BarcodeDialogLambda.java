/*
 * Packs the arguments of one of two dialog composables so they can run later as a two-argument
 * body. Each constructor fixes kind. invoke casts the shared fields back to the types that
 * constructor stored, then forwards them with the composer and changed flags to the matching
 * Kotlin function and returns its result.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import android.os.Parcelable;

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData;
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode;
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog;
import io.gallero.sdk.ui_v2.common.components.GalleroAlertDialogKt;

import kotlin.jvm.functions.Function2;

// Composable content lambda; `kind` 0 renders the barcode info dialog, 1 the alert dialog.
public final class BarcodeDialogLambda implements Function2 {

    public final int kind;
    public final J0.p_2 scope;
    /**
     * Holds a SingleScanningMode when kind is 0 and a GalleroAlertDialog when kind is 1. The
     * shared Parcelable type lets one field serve both forms.
     */
    public final Parcelable mode;
    /**
     * Holds BarcodeFormattedData when kind is 0 and the extra action callback when kind is 1, so
     * its cast in invoke must follow kind.
     */
    public final Object data;
    public final Cc.a_2 onAction;
    public final Cc.a_2 onDismiss;
    public final int flags;
    public final int index;

    public BarcodeDialogLambda(J0.p_2 scope, SingleScanningMode mode, BarcodeFormattedData data,
                      Cc.a_2 onAction, Cc.a_2 onDismiss, int flags, int index) {
        this.kind = 0;
        this.scope = scope;
        this.mode = mode;
        this.data = data;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.flags = flags;
        this.index = index;
    }

    /**
     * Sets kind to 1; extraAction goes into data and is later passed to galleroAlertContent after
     * onDismiss.
     */
    public BarcodeDialogLambda(J0.p_2 scope, GalleroAlertDialog dialog, Cc.a_2 onAction,
                      Cc.a_2 onDismiss, Cc.a_2 extraAction, int flags, int index) {
        this.kind = 1;
        this.scope = scope;
        this.mode = dialog;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.data = extraAction;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                SingleScanningMode mode = (SingleScanningMode) this.mode;
                BarcodeFormattedData data = (BarcodeFormattedData) this.data;
                x0.l_2 c = (x0.l_2) composer;
                // changed is cast to Integer and unboxed, so a null or non-Integer value fails
                // here.
                int ch = (Integer) changed;
                return BarcodeInfoDialogKt.barcodeInfoDialog(scope, mode, data, onAction, onDismiss, flags, index, c, ch);
            }
            // Any kind other than 0 takes this branch, though the only other value a constructor
            // sets is 1.
            default: {
                GalleroAlertDialog mode = (GalleroAlertDialog) this.mode;
                Cc.a_2 data = (Cc.a_2) this.data;
                x0.l_2 c = (x0.l_2) composer;
                int ch = (Integer) changed;
                return GalleroAlertDialogKt.galleroAlertContent(scope, mode, onAction, onDismiss, data, flags, index, c, ch);
            }
        }
    }
}
