/*
 * Switches the camera view to a chosen camera module as a coroutine body. The view and module are
 * captured at construction, and create copies them with a new continuation. Invoke runs the copy's
 * invokeSuspend, which converts the module and sets it in one call without suspending.
 */
package io.gallero.sdk.ui_v2.common.camera;

import io.gallero.sdk.ui.camera.IGalleroCameraView;
import io.gallero.sdk.ui_v2.common.CameraModule;

import kotlin.jvm.functions.Function2;

public final class SetCameraModuleCoroutine extends uc.i_2 implements Function2 {
    public final CameraModule $module;
    public final IGalleroCameraView $view;

    public SetCameraModuleCoroutine(IGalleroCameraView iGalleroCameraView, CameraModule cameraModule, sc.d_2 continuation) {
        super(2, continuation);
        this.$view = iGalleroCameraView;
        this.$module = cameraModule;
    }

    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new SetCameraModuleCoroutine(this.$view, this.$module, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((SetCameraModuleCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        // The module goes through GalleroComposeCameraViewKt.toSdk first, so the view receives the
        // converted value rather than the CameraModule itself.
        this.$view.setCameraModule(GalleroComposeCameraViewKt.toSdk(this.$module));
        return oc.p_2.a;
    }
}
