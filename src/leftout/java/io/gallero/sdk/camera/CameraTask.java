/*
 * Packs one of three deferred camera actions into a Runnable, chosen by the action code given at
 * construction. Code 0 reports an autofocus result and its Camera to a CameraView. Code 1 replaces
 * a pending camera-control request. Any other code passes the callback and flag to the z0_2
 * target's method a.
 */
package io.gallero.sdk.camera;

import android.hardware.Camera;

import androidx.camera.core.CameraControl;

import java.util.HashSet;

import u.l0_2;
import u.l_2;
import u.m0_2;
import u.z0_2;

public final class CameraTask implements Runnable {
    public final int action;
    public final Object argument;
    public final Object target;
    public final boolean flag;

    public CameraTask(int i, Object obj, Object obj2, boolean z) {
        this.action = i;
        this.target = obj;
        this.flag = z;
        this.argument = obj2;
    }

    /**
     * Always sets action 2, so run takes the default branch.
     */
    public CameraTask(z0_2 cancelableTask, I1.i_2 callback, boolean z) {
        this.action = 2;
        this.target = cancelableTask;
        this.argument = callback;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                CameraView.onAutoFocusResult((CameraView) this.target, this.flag, (Camera) this.argument);
                return;
            case 1:
                m0_2 requestHolder = (m0_2) this.target;
                boolean z = this.flag;
                I1.i_2 callback = (I1.i_2) this.argument;
                l_2 cameraExecutor = requestHolder.a;
                l0_2 pendingRequest = requestHolder.w;
                ((HashSet) cameraExecutor.b.b).remove(pendingRequest);
                requestHolder.v = z;
                // When inactive, the callback is failed with OperationCanceledException and no new
                // request is queued.
                if (!requestHolder.d) {
                    callback.b(new CameraControl.OperationCanceledException("Camera is not active."));
                    return;
                }
                // The new request is stored in w before n submits it, so a later run can find and
                // remove it.
                requestHolder.w = new l0_2(requestHolder, requestHolder.a.y(), callback);
                requestHolder.a.n(requestHolder.w);
                return;
            default:
                ((z0_2) this.target).a((I1.i_2) this.argument, this.flag);
                return;
        }
    }
}
