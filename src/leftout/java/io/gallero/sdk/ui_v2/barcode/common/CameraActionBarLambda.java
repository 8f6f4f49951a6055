/*
 * Acts as a no-argument action whose classId picks its behaviour. Cases 0 and 1 both hand
 * onComplete a Result.OperationCanceledError with the message "Canceled by user" and return
 * oc.p_2.a. Cases 2, 3 and the default return the result of the camera-module, flash and zoom
 * click actions, each built from onComplete.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import Cc.a_2;

import io.gallero.common.Result;
import io.gallero.sdk.ui_v2.common.components.GalleroCameraActionBarKt;

import kotlin.jvm.functions.Function1;

public final class CameraActionBarLambda implements a_2 {
    public final int classId;
    public final Function1 onComplete;

    public CameraActionBarLambda(Function1 function1, int i) {
        this.classId = i;
        this.onComplete = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.onComplete.invoke(new Result.OperationCanceledError("Canceled by user"));
                return oc.p_2.a;
            case 1:
                this.onComplete.invoke(new Result.OperationCanceledError("Canceled by user"));
                return oc.p_2.a;
            case 2:
                return GalleroCameraActionBarKt.cameraModuleClickAction(this.onComplete);
            case 3:
                return GalleroCameraActionBarKt.flashClickAction(this.onComplete);
            // Any classId outside 0 to 3, including negative values, falls through to
            // zoomClickAction.
            default:
                return GalleroCameraActionBarKt.zoomClickAction(this.onComplete);
        }
    }
}
