/*
 * Passes a new GalleroComposeCameraKt$handleScreenLifecycle$1$1$1, built from the view model, to
 * the captured lifecycle's a() each time it runs. create copies the lifecycle and view model into
 * a new instance, and invoke runs that instance's body at once.
 */
package io.gallero.sdk.ui_v2.common.camera;

import android.support.v4.media.session.e_2;

import kotlin.jvm.functions.Function2;

public final class ScreenLifecycleObserver extends uc.i_2 implements Function2 {
    public final androidx.lifecycle.p_2 $lifecycle;
    public final GalleroComposeCameraViewModel $viewModel;

    public ScreenLifecycleObserver(androidx.lifecycle.p_2 lifecycle, GalleroComposeCameraViewModel galleroComposeCameraViewModel, sc.d_2 continuation) {
        super(2, continuation);
        this.$lifecycle = lifecycle;
        this.$viewModel = galleroComposeCameraViewModel;
    }

    public final sc.d_2 create(Object obj, sc.d_2 continuation) {
        return new ScreenLifecycleObserver(this.$lifecycle, this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ScreenLifecycleObserver) create(coroutineScope, (sc.d_2) continuation)).invokeSuspend(oc.p_2.a);
    }

    public final Object invokeSuspend(Object obj) {
        Object obj2 = tc.a_2.COROUTINE_SUSPENDED;
        e_2.l(obj);
        // Each run constructs a fresh object, so running this block twice hands two separate
        // objects to a() rather than reusing one.
        this.$lifecycle.a(new GalleroComposeCameraKt$handleScreenLifecycle$1$1$1(this.$viewModel));
        return oc.p_2.a;
    }
}
