/*
 * When run, pairs the view model's take-picture action with a TakePictureInvoker over the given
 * state holder. It wraps both in s_2 and passes that to W_2.l together with the coroutine scope it
 * was started in. create stores that scope, and invokeSuspend reads it back.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import kotlin.jvm.functions.Function2;

import Qc.W_2;

import Qc.s_2;

import x0.V_2;

public final class TakePictureLauncher extends uc.i_2 implements Function2 {
    public final V_2 $this_TakePictureLauncher;
    /**
     * Only create sets this field, and invokeSuspend casts it to Nc.A_2. It must therefore be
     * filled before the body runs, which invoke ensures by always calling create first.
     */
    public Object scope;
    public final GalleroComposeCameraViewModel $viewModel;

    public TakePictureLauncher(GalleroComposeCameraViewModel galleroComposeCameraViewModel, V_2 stateHolder, sc.d_2 continuation) {
        super(2, continuation);
        this.$viewModel = galleroComposeCameraViewModel;
        this.$this_TakePictureLauncher = stateHolder;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        TakePictureLauncher takePictureLauncher = new TakePictureLauncher(this.$viewModel, this.$this_TakePictureLauncher, continuation);
        takePictureLauncher.scope = obj;
        return takePictureLauncher;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TakePictureLauncher) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // The TakePictureInvoker is built with a null continuation. Its body only calls the
        // listener taken from $this_TakePictureLauncher at the time it runs.
        W_2.l(new s_2(this.$viewModel.getTakePictureAction(), new TakePictureInvoker(this.$this_TakePictureLauncher, null), 1), (Nc.A_2) scope);
        return oc.p_2.a;
    }
}
