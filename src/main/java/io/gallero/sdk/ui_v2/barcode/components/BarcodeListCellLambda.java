/*
 * Renders one barcode list cell with Jetpack Compose. invoke takes a Composer and a Number flag,
 * then either emits BarcodeListCell or calls skipToGroupEnd when the composer reports it is
 * skipping. BarcodeListCell receives Modifier.Companion, the captured sheet content, the
 * highlighted and enabled flags, the color, the data and the click, long-click and delete
 * callbacks. All fields are final, so each call renders the same captured values.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData;
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent;
import io.gallero.sdk.ui_v2.common.GalleroColor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

public final class BarcodeListCellLambda implements Function2 {
    public final BarcodeFormattedData data;
    public final boolean enabled;
    public final boolean highlighted;
    public final Function1 onClick;
    public final Function1 onDelete;
    public final Function1 onLongClick;
    public final GalleroColor uiConfig;
    public final SheetContent viewConfig;

    /**
     * The two trailing booleans map in order: z becomes highlighted and z3 becomes enabled.
     * Swapping them at a call site would swap the two states on the cell.
     */
    public BarcodeListCellLambda(BarcodeFormattedData barcodeFormattedData, SheetContent sheetContent, GalleroColor galleroColor, Function1 function1, Function1 function12, Function1 function13, boolean z, boolean z3) {
        this.viewConfig = sheetContent;
        this.highlighted = z;
        this.enabled = z3;
        this.uiConfig = galleroColor;
        this.data = barcodeFormattedData;
        this.onClick = function1;
        this.onLongClick = function12;
        this.onDelete = function13;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Number) obj2).intValue();
        // The cell is emitted unless the low two flag bits equal 2 and getSkipping() holds; for example
        // flags 6 and 2 both give 2.
        if ((iIntValue & 3) != 2 || !composer.getSkipping()) {
            BarcodeListCellKt.BarcodeListCell(Modifier.Companion, this.viewConfig, this.highlighted, this.enabled, this.uiConfig, this.data, this.onClick, this.onLongClick, this.onDelete, composer, 6, 0);
        } else {
            // skipToGroupEnd leaves the cell emitted earlier in this group in place instead of
            // emitting it again.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
