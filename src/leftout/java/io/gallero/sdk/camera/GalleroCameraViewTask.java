/*
 * Defers work on a GalleroCameraView. Action 0 finishes view initialization. Any other code
 * completes a pending shot after focus through FocusCompletionListener.completeShootAfterFocus.
 */
package io.gallero.sdk.camera;

public final class GalleroCameraViewTask implements Runnable {
    public final int action;
    public final GalleroCameraView view;

    public GalleroCameraViewTask(GalleroCameraView galleroCameraView, int i) {
        this.action = i;
        this.view = galleroCameraView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                GalleroCameraView$initView$2.finishInitView(this.view);
                return;
            default:
                FocusCompletionListener.completeShootAfterFocus(this.view);
                return;
        }
    }
}
