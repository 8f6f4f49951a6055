package io.gallero.sdk.ui_v2.barcode.components

import d0.f_2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import r0.D_2
import r0.E_2

internal suspend fun BarcodeClickEffect(
    eventBus: D_2,
    onUuidClick: (uuid: String) -> Unit,
    data: BarcodeFormattedData
) {
    // onUuidClick runs, and eventBus.b is called, only when eventBus.c() returns true.
    if (eventBus.c()) {
        onUuidClick(data.uuid)
        eventBus.b(E_2.Default, f_2.m(1, 6, null))
    }
}
