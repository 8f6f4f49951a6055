/*
 * Binds a zoom scope and a tag to one of two zoom callbacks, chosen by the kind fixed at
 * construction, as a one-argument function.
 */
package io.gallero.sdk.ui_v2.common.components;

import kotlin.jvm.functions.Function1;

public final class ZoomScopeInvoker implements Function1 {
    public final int kind;
    public final GalleroZoomScope scope;
    public final String tag;

    public ZoomScopeInvoker(GalleroZoomScope scope, String tag, int i) {
        this.kind = i;
        this.scope = scope;
        this.tag = tag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        int i = this.kind;
        String str = this.tag;
        GalleroZoomScope galleroZoomScope = this.scope;
        // Kind 0 casts the argument to x0.E_2 and creates a zoom disposable, and any other kind
        // casts it to g1.r_2 and updates the zoom bounds. An argument of the wrong type throws
        // ClassCastException.
        switch (i) {
            case 0:
                return GalleroZoomElementScopeKt.createZoomDisposable(galleroZoomScope, str, (x0.E_2) argument);
            default:
                return GalleroZoomElementScopeKt.updateZoomBounds(galleroZoomScope, str, (g1.r_2) argument);
        }
    }
}
