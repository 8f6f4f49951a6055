/*
 * Packs the arguments of one of two composable calls into a single two-argument function object
 * that is later called with a Composer and an int. The constructor used fixes the variant and
 * fills the same generic Object fields with different types, so a field's meaning depends on which
 * constructor ran. invoke unboxes the int, casts the fields back to the types the selected call
 * expects and returns that call's result.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking;

import Qc.S_2;

import androidx.compose.runtime.Composer;

import io.gallero.sdk.ui_v2.common.ActionBarConfiguration;
import io.gallero.sdk.ui_v2.common.components.GalleroCameraActionBarKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import x0.T0_2;

public final class ArOverlayActionBarLambda implements Function2 {
    // 0: AR overlay content, otherwise: camera action bar.
    public final int variant;
    public final Function1 callback;
    /**
     * Holds an S_2 in variant 0 and an ActionBarConfiguration in variant 1; builder, transform,
     * action and secondary are reused the same way with per-variant types.
     */
    public final Object primary;
    public final Object builder;
    public final Object transform;
    public final Object action;
    public final Object secondary;
    /**
     * Passed through unchanged as the int argument just before the Composer in either call.
     */
    public final int flags;

    /**
     * Variant 0 passes the arguments unchanged to `composeGalleroBarcodesArOverlay`, in the same
     * order they are taken.
     */
    public ArOverlayActionBarLambda(S_2 primary, Function1 callback, Function2 builder, Cc.g_2 transform, Function2 action, Function1 secondary, int flags) {
        this.variant = 0;
        this.primary = primary;
        this.callback = callback;
        this.builder = builder;
        this.transform = transform;
        this.action = action;
        this.secondary = secondary;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int selected = this.variant;
        switch (selected) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // The casts hold only because the variant-0 constructor set these fields; a field
                // with any other type would throw ClassCastException here.
                return GalleroBarcodesArOverlayKt.composeGalleroBarcodesArOverlay((S_2) this.primary, this.callback, (Function2) this.builder, (Cc.g_2) this.transform, (Function2) this.action, (Function1) this.secondary, this.flags, composer, changed);
            default:
                Composer actionBarComposer = (Composer) composerArg;
                int actionBarChanged = ((Integer) changedArg).intValue();
                // Arguments go in the same order as the variant-1 constructor's parameters
                // (configuration, secondary, builder, action, transform, callback, flags).
                return GalleroCameraActionBarKt.galleroCameraActionBar((ActionBarConfiguration) this.primary, (T0_2) this.secondary, (T0_2) this.builder, (T0_2) this.action, (T0_2) this.transform, this.callback, this.flags, actionBarComposer, actionBarChanged);
        }
    }

    public ArOverlayActionBarLambda(ActionBarConfiguration actionBarConfiguration, T0_2 secondary, T0_2 builder, T0_2 action, T0_2 transform, Function1 callback, int flags) {
        // Any non-zero variant reaches the default branch of invoke; this constructor uses 1.
        this.variant = 1;
        this.primary = actionBarConfiguration;
        this.secondary = secondary;
        this.builder = builder;
        this.action = action;
        this.transform = transform;
        this.callback = callback;
        this.flags = flags;
    }
}
