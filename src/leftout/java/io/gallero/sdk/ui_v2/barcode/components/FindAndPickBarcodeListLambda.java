/*
 * Renders one find-and-pick list cell for a barcode when called with an x0.l_2 object and an int
 * flag. The captured scanning mode supplies the sheet content and three status colors at render
 * time. These go to FindAndPickBarcodeListCell with J0.m_2.a as its first argument and the
 * captured highlight flag, GalleroColor, barcode data and three callbacks. When the low two flag
 * bits are 2 and y() returns true, M() is called instead and no cell is emitted.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData;
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode;
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent;
import io.gallero.sdk.ui_v2.common.GalleroColor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import x0.o_2;

public final class FindAndPickBarcodeListLambda implements Function2 {
    public final BarcodeFormattedData data;
    public final boolean highlighted;
    public final Function1 onClick;
    public final Function1 onDelete;
    public final Function1 onLongClick;
    public final FindAndPickScanningMode scanningMode;
    public final GalleroColor uiConfig;

    public FindAndPickBarcodeListLambda(FindAndPickScanningMode findAndPickScanningMode, boolean z, GalleroColor galleroColor, BarcodeFormattedData barcodeFormattedData, Function1 function1, Function1 function12, Function1 function13) {
        this.scanningMode = findAndPickScanningMode;
        this.highlighted = z;
        this.uiConfig = galleroColor;
        this.data = barcodeFormattedData;
        this.onClick = function1;
        this.onLongClick = function12;
        this.onDelete = function13;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        x0.l_2 composer = (x0.l_2) obj;
        int iIntValue = ((Number) obj2).intValue();
        // Flags 2 and 6 both give low bits 2 and may skip. Flags 0, 1 and 3 never reach the skip
        // branch.
        if ((iIntValue & 3) != 2 || !((o_2) composer).y()) {
            // The sheet content and colors are read from scanningMode on each render rather than
            // stored at construction.
            SheetContent sheetContent = this.scanningMode.getSheetContent();
            GalleroColor scanningCompletedColor = this.scanningMode.getScanningCompletedColor();
            GalleroColor scanningNotScannedColor = this.scanningMode.getScanningNotScannedColor();
            GalleroColor scanningPartiallyColor = this.scanningMode.getScanningPartiallyColor();
            // The completed color is fetched first but passed last, after the not-scanned and
            // partially scanned colors. The argument order must follow the cell's parameter order,
            // not the order of the reads above.
            FindAndPickBottomSheetKt.FindAndPickBarcodeListCell(J0.m_2.a, sheetContent, this.highlighted, this.uiConfig, scanningNotScannedColor, scanningPartiallyColor, scanningCompletedColor, this.data, this.onClick, this.onLongClick, this.onDelete, composer, 6, 0, 0);
        } else {
            ((o_2) composer).M();
        }
        return oc.p_2.a;
    }
}
