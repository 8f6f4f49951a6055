/*
 * Runnable that acts on a stored scan-and-count view: kind 0 runs
 * BarcodeScanAndCountView.freezePreviewForPicture, and any other value runs freezePreviewOnScan on
 * BarcodeScanAndCountView$viewController$1, each receiving the view.
 */
package io.gallero.sdk.barcode.ui;

public final class BarcodeScanAndCountTask implements Runnable {
    public final int kind;
    public final BarcodeScanAndCountView view;

    public BarcodeScanAndCountTask(BarcodeScanAndCountView barcodeScanAndCountView, int kind) {
        this.kind = kind;
        this.view = barcodeScanAndCountView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BarcodeScanAndCountView.freezePreviewForPicture(this.view);
                return;
            default:
                BarcodeScanAndCountView$viewController$1.freezePreviewOnScan(this.view);
                return;
        }
    }
}
