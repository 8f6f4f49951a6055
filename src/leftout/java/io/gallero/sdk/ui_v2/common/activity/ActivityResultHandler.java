/*
 * Passes a result object to one of two delivery functions in GalleroActivityResultKt, chosen by
 * the kind number fixed at construction, along with the stored callback.
 */
package io.gallero.sdk.ui_v2.common.activity;

import g.b_2;

import io.gallero.common.Result;

import kotlin.jvm.functions.Function1;

public final class ActivityResultHandler implements b_2 {
    public final int kind;
    public final Function1 callback;

    public ActivityResultHandler(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void a(Object result) {
        // Kind 0 goes to deliverResult, and any other value, not just 1, goes to
        // deliverLauncherResult. A non-Result argument fails at the cast.
        switch (kind) {
            case 0:
                GalleroActivityResultKt.deliverResult(callback, (Result) result);
                return;
            default:
                GalleroActivityResultKt.deliverLauncherResult(callback, (Result) result);
                return;
        }
    }
}
