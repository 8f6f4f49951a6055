/*
 * Defers a SnapFlashView effect: action 0 shows the flash and any other code starts the snap
 * animation, each through a static SnapFlashView method that takes the view.
 */
package io.gallero.sdk.camera;

public final class SnapFlashViewTask implements Runnable {
    public final int action;
    public final SnapFlashView snapFlashView;

    public SnapFlashViewTask(SnapFlashView view, int i) {
        this.action = i;
        this.snapFlashView = view;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SnapFlashView.showFlash(this.snapFlashView);
                return;
            default:
                SnapFlashView.startSnapAnimation(this.snapFlashView);
                return;
        }
    }
}
