/*
 * Returns one of a fixed set of ready-made values from a no-argument function, with the choice
 * made by the integer variant given at construction. Most variants return whatever a static
 * function or getter in another class produces. Variant 23 alone builds its result here. Variants
 * 0 to 28 each map to one source, and anything else, negatives included, reaches the default
 * branch.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui_v2.common.utils.ComposeUtilsKt;
import io.gallero.sdk.ui_v2.common.utils.NavHostControllerProviderKt;

import Cc.a_2;

public final class ComponentDefaultsProvider implements a_2 {
    public final int variant;

    public ComponentDefaultsProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // The variant numbers do not follow the numeric suffixes of the functions: 1 maps to
        // previewClick10, 5 to previewClick3 and 13 to previewClick2. Check this table before
        // renumbering or adding a case, or callers holding an existing number will get a different
        // value.
        switch (this.variant) {
            case 0:
                return GalleroButtonKt.previewClick1();
            case 1:
                return GalleroButtonKt.previewClick10();
            case 2:
                return GalleroButtonKt.previewClick11();
            case 3:
                return GalleroButtonKt.previewClick12();
            case 4:
                return GalleroButtonKt.previewClick13();
            case 5:
                return GalleroButtonKt.previewClick3();
            case 6:
                return GalleroButtonKt.previewClick4();
            case 7:
                return GalleroButtonKt.previewClick5();
            case 8:
                return GalleroButtonKt.previewClick6();
            case 9:
                return GalleroButtonKt.previewClick7();
            case 10:
                return GalleroButtonKt.previewClick8();
            case 11:
                return GalleroButtonKt.previewClick9();
            case 12:
                return GalleroButtonKt.previewClick14();
            case 13:
                return GalleroButtonKt.previewClick2();
            case 14:
                return GalleroCommonTopBarKt.previewClick1();
            case 15:
                return GalleroCommonTopBarKt.previewClick2();
            case 16:
                return GalleroCommonTopBarKt.previewClick3();
            case 17:
                return GalleroCommonTopBarKt.previewClick4();
            case 18:
                return GalleroCommonTopBarKt.previewClick5();
            case 19:
                return GalleroDialogHandler.defaultOkClick();
            case 20:
                return GalleroDialogHandler.defaultActionClick();
            case 21:
                return GalleroDialogHandler.defaultCancelClick();
            case 22:
                return GalleroModalDialogKt.DefaultOnOutsideClick();
            case 23:
                // Variant 23 returns a constant Boolean.TRUE; every call gets the same boxed
                // instance.
                return Boolean.TRUE;
            case 24:
                return GalleroSnapButtonKt.getSnapButtonSemanticsEmptyAction();
            case 25:
                return GalleroSnapButtonKt.getSnapButtonPreviewEmptyAction();
            case 26:
                return GalleroSnapButtonKt.getAutoSnapPreviewEmptyAction();
            case 27:
                return GalleroZoomElementScopeKt.getDefault();
            case 28:
                return ComposeUtilsKt.noRippleClickableAction();
            default:
                // A variant of 29 or -1, for instance, ends up here: missingNavHostController is
                // called, and if it returns normally the result is null, so a caller with an
                // out-of-range variant receives null, not a value.
                NavHostControllerProviderKt.missingNavHostController();
                return null;
        }
    }
}
