/*
 * Maps a classId to one of twenty-eight composables that take no captured objects, calling each
 * with the captured changed int plus the x0.l_2 object and Integer flag passed to invoke. Cases 0
 * to 26 each name one target and the default names the twenty-eighth. The instance holds only
 * classId and changed, so a given pair of values always reaches the same function with the same
 * first argument. Adding a target means giving it a new explicit case, because an unlisted number
 * falls to the default.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewsKt;
import io.gallero.sdk.ui_v2.common.components.CameraPermissionViewKt;
import io.gallero.sdk.ui_v2.common.components.NavBarSpacerKt;
import io.gallero.sdk.ui_v2.common.components.GalleroAlertDialogKt;
import io.gallero.sdk.ui_v2.common.components.GalleroButtonKt;
import io.gallero.sdk.ui_v2.common.components.GalleroCameraActionBarKt;
import io.gallero.sdk.ui_v2.common.components.GalleroCommonTopBarKt;
import io.gallero.sdk.ui_v2.common.components.GalleroSnapButtonKt;
import io.gallero.sdk.ui_v2.common.components.StatusBarSpacerKt;

import kotlin.jvm.functions.Function2;

// classId selects which composable is recomposed with the captured changed flags.
public final class CommonComponentsDispatcher implements Function2 {
    /**
     * This value is the lookup key into the switch in invoke. Anything outside 0 to 26 reaches
     * invokeStatusBarSpacer.
     */
    public final int classId;
    public final int changed;

    /**
     * Arguments come as (changed, classId), the reverse of the field declaration order. For
     * example, new CommonComponentsDispatcher(0, 14) calls navBarSpacerComposable with 0.
     */
    public CommonComponentsDispatcher(int i, int i3) {
        this.classId = i3;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int iIntValue = this.classId;
        x0.l_2 composer = (x0.l_2) obj;
        int iIntValue2 = ((Integer) obj2).intValue();
        switch (iIntValue) {
            // Case 0 is the only target taken from UpdateItemCountDialogKt.
            case 0:
                return UpdateItemCountDialogKt.updateItemCountDialogPreviewComposable(this.changed, composer, iIntValue2);
            // Cases 1 to 11 all call ArTrackingBarcodeViewsKt preview variants, and their order
            // does not group placeholder and full variants together. Check this table before
            // reusing an index.
            case 1:
                return ArTrackingBarcodeViewsKt.previewPlaceholderNoSubtitle(this.changed, composer, iIntValue2);
            case 2:
                return ArTrackingBarcodeViewsKt.previewNoImage(this.changed, composer, iIntValue2);
            case 3:
                return ArTrackingBarcodeViewsKt.previewPlaceholderFull(this.changed, composer, iIntValue2);
            case 4:
                return ArTrackingBarcodeViewsKt.previewImageNoText(this.changed, composer, iIntValue2);
            case 5:
                return ArTrackingBarcodeViewsKt.previewPlaceholderImageNoText(this.changed, composer, iIntValue2);
            case 6:
                return ArTrackingBarcodeViewsKt.previewFull(this.changed, composer, iIntValue2);
            case 7:
                return ArTrackingBarcodeViewsKt.previewNoSubtitle(this.changed, composer, iIntValue2);
            case 8:
                return ArTrackingBarcodeViewsKt.previewFindAndPickCounterBadge(this.changed, composer, iIntValue2);
            case 9:
                return ArTrackingBarcodeViewsKt.previewPlaceholderNoImage(this.changed, composer, iIntValue2);
            case 10:
                return ArTrackingBarcodeViewsKt.previewFullSelected(this.changed, composer, iIntValue2);
            case 11:
                return ArTrackingBarcodeViewsKt.previewPlaceholderFullSelected(this.changed, composer, iIntValue2);
            // Cases 12 and 13 call CameraPermissionViewKt, and case 14 calls the navigation bar
            // spacer.
            case 12:
                return CameraPermissionViewKt.permissionViewPreviewContent(this.changed, composer, iIntValue2);
            case 13:
                return CameraPermissionViewKt.permissionViewPreviewPartialContent(this.changed, composer, iIntValue2);
            case 14:
                return NavBarSpacerKt.navBarSpacerComposable(this.changed, composer, iIntValue2);
            // Cases 15 to 20 call alert dialog, button and camera action bar targets, two of each.
            case 15:
                return GalleroAlertDialogKt.previewTwoButtonAlertContent(this.changed, composer, iIntValue2);
            case 16:
                return GalleroAlertDialogKt.previewThreeButtonAlertContent(this.changed, composer, iIntValue2);
            case 17:
                return GalleroButtonKt.recomposeButtonPreview(this.changed, composer, iIntValue2);
            case 18:
                return GalleroButtonKt.recomposeBarButtonPreview(this.changed, composer, iIntValue2);
            case 19:
                return GalleroCameraActionBarKt.galleroCameraActionBarPreview(this.changed, composer, iIntValue2);
            case 20:
                return GalleroCameraActionBarKt.galleroCameraActionBarPreviewFlashOn(this.changed, composer, iIntValue2);
            // Cases 21 to 24 call GalleroCommonTopBarKt variants, and cases 25 and 26 call
            // GalleroSnapButtonKt.
            case 21:
                return GalleroCommonTopBarKt.previewNoIcon(this.changed, composer, iIntValue2);
            case 22:
                return GalleroCommonTopBarKt.previewNoCloseButton(this.changed, composer, iIntValue2);
            case 23:
                return GalleroCommonTopBarKt.previewNoIconNoTitle(this.changed, composer, iIntValue2);
            case 24:
                return GalleroCommonTopBarKt.preview(this.changed, composer, iIntValue2);
            case 25:
                return GalleroSnapButtonKt.snapButtonPreviewContent(this.changed, composer, iIntValue2);
            case 26:
                return GalleroSnapButtonKt.autoSnapPreviewContent(this.changed, composer, iIntValue2);
            // The default catches 27, negative values and anything larger, so an out-of-range
            // classId calls the status bar spacer rather than failing.
            default:
                return StatusBarSpacerKt.invokeStatusBarSpacer(this.changed, composer, iIntValue2);
        }
    }
}
