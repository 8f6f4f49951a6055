/*
 * Maps an integer fixed at construction to one single-argument call or property read, so one class
 * can serve wherever a (Any?) -> Any? function is expected. invoke picks the branch by arity,
 * casts its untyped argument to the type that branch needs, and returns that branch's result. A
 * caller must pair each arity with an argument of the matching type.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.paletteOutlineColor
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.paletteSurfaceLowColor
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.paletteSurfaceLowColorFallback
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.camera.TakePictureActionListener
import io.gallero.sdk.ui_v2.common.camera.ignoreTakePictureAction
import io.gallero.sdk.ui_v2.common.camera.ignoreTakePictureRequest
import io.gallero.sdk.ui_v2.common.camera.onCameraReady
import io.gallero.sdk.ui_v2.common.camera.onCameraViewCreated
import p1.v_2

/**
 * Holds no state besides arity, so one instance always takes the same branch on every call.
 */
class BarcodeComponentsDispatcher(val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any arity outside 0 to 28, including a negative one, falls through to the else branch.
        return when (arity) {
            // Arities 0, 1 and 14 all return the same palette outline color.
            0 -> (p1 as Palette).sbColorOutline
            1 -> (p1 as Palette).sbColorOutline
            // Each cast throws ClassCastException when the argument is not the branch's type, and
            // a null argument fails every cast here because all the target types are non-null.
            2 -> barcodeItemKey(p1 as BarcodeFormattedData)
            3 -> setBarcodeListSemantics(p1 as v_2)
            4 -> ignoreCellPreviewText19(p1 as String)
            5 -> ignoreCellPreviewText21(p1 as String)
            6 -> ignoreCellPreviewText23(p1 as String)
            7 -> ignoreCellPreviewText(p1 as String)
            8 -> ignoreCellPreviewText27(p1 as String)
            9 -> ignoreCellPreviewText29(p1 as String)
            10 -> ignoreSheetPreviewText44(p1 as String)
            11 -> ignoreSheetPreviewText46(p1 as String)
            12 -> ignoreSheetPreviewText48(p1 as String)
            13 -> ignoreSheetPreviewText50(p1 as String)
            14 -> (p1 as Palette).sbColorOutline
            15 -> (p1 as Palette).sbColorSurfaceLow
            16 -> multipleBarcodesItemKey(p1 as BarcodeFormattedData)
            17 -> ignoreTitlePreview(p1 as String)
            18 -> ignoreSubtitlePreview(p1 as String)
            19 -> ignoreCountPreview(p1 as String)
            20 -> ignoreCleanPreview(p1 as String)
            21 -> applyBarcodeListSemantics(p1 as v_2)
            22 -> onPreviewCountChanged(p1 as Int)
            23 -> paletteSurfaceLowColor(p1 as Palette)
            24 -> paletteSurfaceLowColorFallback(p1 as Palette)
            25 -> paletteOutlineColor(p1 as Palette)
            26 -> onCameraReady(p1 as IGalleroCameraView)
            27 -> onCameraViewCreated(p1 as IGalleroCameraView)
            28 -> ignoreTakePictureAction(p1 as TakePictureActionListener)
            else -> ignoreTakePictureRequest(p1 as TakePictureActionListener)
        }
    }
}
