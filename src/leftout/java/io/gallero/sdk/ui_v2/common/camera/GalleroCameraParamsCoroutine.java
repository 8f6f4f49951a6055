/*
 * Hands a caller-supplied callback a wrapper around the camera view when run as a coroutine body.
 * The callback and view are captured at construction, and create copies them with a new
 * continuation. Invoke runs the copy's invokeSuspend once, without suspending.
 */
package io.gallero.sdk.ui_v2.common.camera;

import io.gallero.sdk.ui.camera.IGalleroCameraView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GalleroCameraParamsCoroutine extends uc.i_2 implements Function2 {
    public final Function1 $function;
    public final IGalleroCameraView $view;

    public GalleroCameraParamsCoroutine(Function1 function1, IGalleroCameraView iGalleroCameraView, sc.d_2 continuation) {
        super(2, continuation);
        this.$function = function1;
        this.$view = iGalleroCameraView;
    }

    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new GalleroCameraParamsCoroutine(this.$function, this.$view, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((GalleroCameraParamsCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        // A new wrapper is built around the captured view on every run, and the callback's return
        // value is discarded.
        this.$function.invoke(new GalleroComposeCameraViewKt$applyGalleroCameraParams$2$2$1$1$1(this.$view));
        return oc.p_2.a;
    }
}
