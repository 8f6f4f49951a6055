/*
 * Sets the view model's screen state to ScreenState.Shown when run. create copies the view model
 * into a new instance for each run, and invoke executes it immediately.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import kotlin.jvm.functions.Function2;

import Qc.j0_2;

public final class ShowScreenStateAction extends uc.i_2 implements Function2 {
    public final GalleroComposeCameraViewModel $viewModel;

    public ShowScreenStateAction(GalleroComposeCameraViewModel galleroComposeCameraViewModel, sc.d_2 continuation) {
        super(2, continuation);
        this.$viewModel = galleroComposeCameraViewModel;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new ShowScreenStateAction(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowScreenStateAction) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    /**
     * getScreenState() is cast to j0_2 before h is called, so another holder type fails at the
     * cast. Repeated runs pass the same Shown.INSTANCE each time.
     */
    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        ((j0_2) this.$viewModel.getScreenState()).h(ScreenState.Shown.INSTANCE);
        return oc.p_2.a;
    }
}
