/*
 * Provides a one-argument callback bound to a camera view model. Kind 0 casts the argument to
 * x0.E_2 and passes it to cameraDisposableEffect. Any other kind unboxes it as a Float for
 * onZoomFactorChanged. It returns whatever that call returns.
 */
package io.gallero.sdk.ui_v2.common.camera;

import kotlin.jvm.functions.Function1;

public final class ComposeCameraCallback implements Function1 {
    public final int kind;
    public final GalleroComposeCameraViewModel viewModel;

    public ComposeCameraCallback(GalleroComposeCameraViewModel galleroComposeCameraViewModel, int i) {
        this.kind = i;
        this.viewModel = galleroComposeCameraViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return GalleroComposeCameraKt.cameraDisposableEffect(this.viewModel, (x0.E_2) obj);
            default:
                // A null or non-Float argument throws here, before onZoomFactorChanged is reached.
                return GalleroComposeCameraKt.onZoomFactorChanged(this.viewModel, ((Float) obj).floatValue());
        }
    }
}
