/*
 * Maps a capture prioritization choice onto two camera-view switches when run as a coroutine body.
 * The choice and view are fixed at construction, and create clones them with a new continuation.
 * Invoke runs the clone's invokeSuspend, which sets both switches in one pass without suspending.
 */
package io.gallero.sdk.ui_v2.common.camera;

import io.gallero.sdk.ui.camera.IGalleroCameraView;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;

public final class CapturePhotoQualityCoroutine extends uc.i_2 implements Function2 {
    public final CapturePhotoQualityPrioritization $prioritization;
    public final IGalleroCameraView $view;

    public CapturePhotoQualityCoroutine(CapturePhotoQualityPrioritization capturePhotoQualityPrioritization, IGalleroCameraView iGalleroCameraView, sc.d_2 continuation) {
        super(2, continuation);
        this.$prioritization = capturePhotoQualityPrioritization;
        this.$view = iGalleroCameraView;
    }

    @Override
    public final sc.d_2 create(Object value, sc.d_2 continuation) {
        return new CapturePhotoQualityCoroutine(this.$prioritization, this.$view, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((CapturePhotoQualityCoroutine) create((Nc.A_2) scope, (sc.d_2) completion)).invokeSuspend(oc.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        tc.a_2 coroutineSingletons = tc.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.e_2.l(result);
        // Branches on the enum's position, not its name. Positions 0 and 1 both turn max snapping
        // quality and size off, and position 2 turns both on, so the first two choices behave
        // identically here.
        int iOrdinal = this.$prioritization.ordinal();
        IGalleroCameraView iGalleroCameraView = this.$view;
        if (iOrdinal == 0 || iOrdinal == 1) {
            iGalleroCameraView.setForceMaxSnappingQuality(false);
            iGalleroCameraView.setForceMaxSnappingSize(false);
        } else {
            // Any position past 2 ends in NoWhenBranchMatchedException; for example, a fourth
            // constant at position 3 would reach the throw.
            if (iOrdinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
            iGalleroCameraView.setForceMaxSnappingQuality(true);
            iGalleroCameraView.setForceMaxSnappingSize(true);
        }
        return oc.p_2.a;
    }
}
