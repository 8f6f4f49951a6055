/*
 * Runs one of many no-argument Kotlin functions, chosen by the integer kind fixed at construction,
 * and returns that function's result. The callbacks span barcode dialogs, bottom sheets, AR
 * tracking views, camera and permission views, alert dialogs and buttons. Behavior depends only on
 * kind, so two instances with the same kind act the same.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.ArTrackingBarcodeViewsKt;
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewKt;
import io.gallero.sdk.ui_v2.common.components.CameraPermissionViewKt;
import io.gallero.sdk.ui_v2.common.components.GalleroAlertDialogKt;
import io.gallero.sdk.ui_v2.common.components.GalleroButtonKt;

// Shared no-argument action; `kind` selects which Kotlin function it runs.
public final class DelegatingThunk implements Cc.a_2 {

    /**
     * Callers pass raw integers, so renumbering or inserting a case changes what every existing
     * caller with that number runs.
     */
    public final int kind;

    public DelegatingThunk(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Each case returns, so no case falls through into the next.
        switch (kind) {
            case 0: return BarcodeInfoDialogKt.oneButtonPreviewInnerAction();
            case 1: return BarcodeInfoDialogKt.previewSubmitAction();
            case 2: return BarcodeInfoDialogKt.noButtonsPreviewCancelAction();
            case 3: return BarcodeInfoDialogKt.noButtonsPreviewRetryAction();
            case 4: return BottomSheetEmptyViewKt.emptyPreviewNoIconNoOpAction();
            case 5: return BottomSheetEmptyViewKt.emptyPreviewNoOpAction();
            case 6: return BottomSheetEmptyViewKt.emptyViewNoOpAction();
            case 7: return BottomSheetToggleButtonKt.emptyPreviewAction();
            case 8: return BottomSheetToggleButtonKt.emptyBigCountPreviewAction();
            case 9: return FindAndPickBottomSheetKt.noopSheetPreviewAction38();
            case 10: return FindAndPickBottomSheetKt.noopSheetPreviewAction40();
            case 11: return FindAndPickBottomSheetKt.noopSheetPreviewAction42();
            case 12: return MultipleBarcodesBottomSheetKt.previewNoOpStart();
            case 13: return MultipleBarcodesBottomSheetKt.previewNoOpSubmit();
            case 14: return MultipleBarcodesBottomSheetKt.previewNoOpClear();
            case 15: return UpdateItemCountDialogKt.onPreviewCancel();
            case 16: return ArTrackingBarcodeViewsKt.noOpStateBadgeAction();
            case 17: return ArTrackingBarcodeViewsKt.noOpFindAndPickAction();
            case 18: return GalleroComposeCameraViewKt.newAnimationMetadataMap();
            case 19: return CameraPermissionViewKt.permissionViewPreviewAction();
            case 20: return CameraPermissionViewKt.permissionViewPreviewPartialAction();
            // Returns oc.p_2.a directly without calling any function.
            case 21: return oc.p_2.a;
            case 22: return GalleroAlertDialogKt.emptyPreviewTwoButtonOkClick();
            case 23: return GalleroAlertDialogKt.emptyPreviewTwoButtonCancelClick();
            case 24: return GalleroAlertDialogKt.emptyPreviewThreeButtonOkClick();
            case 25: return GalleroAlertDialogKt.emptyPreviewThreeButtonCancelClick();
            case 26: return GalleroAlertDialogKt.emptyGalleroAlertClick();
            case 27: return GalleroButtonKt.barButtonPreviewNoOp42();
            case 28: return GalleroButtonKt.barButtonPreviewNoOp45();
            // Catches kind 29 and every value outside 0 to 28, including negatives, so an
            // out-of-range kind runs barButtonPreviewNoOp48 rather than failing.
            default: return GalleroButtonKt.barButtonPreviewNoOp48();
        }
    }
}
