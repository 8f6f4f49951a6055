/*
 * Function1 that tests one map entry for expiry against a fixed key, handing the key and entry to
 * the polygons view or the AR overlay according to kind, and returning the boolean boxed as the
 * result object.
 */
package io.gallero.sdk.barcode.ui;

import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlayKt;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class BarcodeEntryPredicate implements Function1 {
    // 0 checks against the polygons view, anything else against the AR overlay.
    public final int kind;
    public final long key;

    public BarcodeEntryPredicate(long key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean expired;
        switch (this.kind) {
            case 0:
                expired = BarcodePolygonsView.isExpired(this.key, (Map.Entry) obj);
                break;
            default:
                // Both branches cast the argument to Map.Entry, so any other input throws
                // ClassCastException.
                expired = GalleroBarcodesArOverlayKt.isEntryExpired(this.key, (Map.Entry) obj);
                break;
        }
        return expired;
    }
}
