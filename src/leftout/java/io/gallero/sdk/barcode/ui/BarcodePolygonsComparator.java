/*
 * Comparator that forwards every comparison, whatever kind holds, to
 * BarcodePolygonsView.compareWithFunction along with both objects and the stored ContextFolder.
 */
package io.gallero.sdk.barcode.ui;

import coroutine.ContextFolder;

import java.util.Comparator;

public final class BarcodePolygonsComparator implements Comparator {
    public final int kind;
    public final ContextFolder delegate;

    public BarcodePolygonsComparator(ContextFolder contextFolder, int kind) {
        this.kind = kind;
        this.delegate = contextFolder;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object other) {
        switch (this.kind) {
            default:
                return BarcodePolygonsView.compareWithFunction(this.delegate, obj, other);
        }
    }
}
