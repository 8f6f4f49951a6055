package io.gallero.sdk.ui_v2.barcode.components

import d0.f_2
import d0.l0_2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import r0.D_2
import r0.E_2

/**
 * Notifies the selected barcode UUID via onSelect if the presenter surface is active,
 * then moves the surface to [E_2.Default].
 */
internal suspend fun notifySelection(
    presenterSurface: D_2,
    onSelect: (String) -> Unit,
    barcode: BarcodeFormattedData
) {
    // notify if surface is active
    if (presenterSurface.c()) {
        // An inactive surface gets no callback and no state change.
        onSelect(barcode.uuid)
        val intent: l0_2 = f_2.m(1, 6, null)
        // The surface moves to Default only after onSelect has run.
        presenterSurface.b(E_2.Default, intent)
    }
}
