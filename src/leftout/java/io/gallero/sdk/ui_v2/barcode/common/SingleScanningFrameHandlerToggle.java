package io.gallero.sdk.ui_v2.barcode.common;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.barcode.BarcodeScannerFrameHandler;

import kotlin.jvm.functions.Function2;

import tc.a_2;

public final class SingleScanningFrameHandlerToggle extends uc.i_2 implements Function2 {

    public final SingleScanningUseCaseViewModel viewModel;
    public boolean enabled;

    /**
     * Each instance keeps the view model it was built with; a new instance is made per invocation
     * through create.
     */
    public SingleScanningFrameHandlerToggle(SingleScanningUseCaseViewModel singleScanningUseCaseViewModel, sc.d_2 continuation) {
        super(2, continuation);
        this.viewModel = singleScanningUseCaseViewModel;
    }

    @Override
    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        // A fresh instance per call keeps the flag of one call from leaking into another, while
        // the view model is shared.
        SingleScanningFrameHandlerToggle singleScanningFrameHandlerToggle = new SingleScanningFrameHandlerToggle(this.viewModel, continuation);
        // Unboxing throws NullPointerException on a null argument and ClassCastException on a
        // non-Boolean one.
        singleScanningFrameHandlerToggle.enabled = ((Boolean) obj).booleanValue();
        return singleScanningFrameHandlerToggle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The argument is unboxed and boxed again, so only Boolean values get through; the body
        // runs at once and its result is ignored.
        SingleScanningFrameHandlerToggle singleScanningFrameHandlerToggle = (SingleScanningFrameHandlerToggle) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (sc.d_2) obj2);
        oc.p_2 unit = oc.p_2.a;
        singleScanningFrameHandlerToggle.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // The flag is read after e_2.l(obj) has been called on the incoming result.
        boolean z = this.enabled;
        BarcodeScannerFrameHandler frameHandler = this.viewModel.getFrameHandler();
        // When the view model has no frame handler yet, the toggle is dropped, not kept for later.
        if (frameHandler != null) {
            frameHandler.setEnabled(z);
        }
        return oc.p_2.a;
    }
}
