/*
 * Adapts many one-argument actions to a single Function1 class. Each instance holds a fixed
 * selector; on every invoke it casts its untyped argument to the type that selector's branch needs
 * and forwards it to one helper. Selectors 0 to 28 each have their own branch, and any other value
 * falls through to the last one. Branches that do their work inline return Unit, and the others
 * return whatever their helper returns.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import io.gallero.sdk.ui_v2.common.components.BottomSheetValue
import io.gallero.sdk.ui_v2.common.components.ComponentDefaultsProvider
import io.gallero.sdk.ui_v2.common.components.SwipeableV2State
import io.gallero.sdk.ui_v2.common.components.acceptAnyBottomSheetValue
import io.gallero.sdk.ui_v2.common.components.acceptAnyValue
import io.gallero.sdk.ui_v2.common.components.applyEmptySemantics
import io.gallero.sdk.ui_v2.common.components.applyThreeButtonActionWeight
import io.gallero.sdk.ui_v2.common.components.applyThreeButtonCancelWeight
import io.gallero.sdk.ui_v2.common.components.applyThreeButtonOkWeight
import io.gallero.sdk.ui_v2.common.components.applyTwoButtonCancelWeight
import io.gallero.sdk.ui_v2.common.components.applyTwoButtonOkWeight
import io.gallero.sdk.ui_v2.common.components.cameraModuleButtonSemantics
import io.gallero.sdk.ui_v2.common.components.emptySemantics
import io.gallero.sdk.ui_v2.common.components.flashButtonSemantics
import io.gallero.sdk.ui_v2.common.components.modalOverlayColor
import io.gallero.sdk.ui_v2.common.components.onSurfaceColor
import io.gallero.sdk.ui_v2.common.components.paletteOutlineColor
import io.gallero.sdk.ui_v2.common.components.previewFlashOnIgnoredAction
import io.gallero.sdk.ui_v2.common.components.previewIgnoredAction
import io.gallero.sdk.ui_v2.common.components.rowPaletteOutlineColor
import io.gallero.sdk.ui_v2.common.components.surfaceColor
import io.gallero.sdk.ui_v2.common.components.zoomButtonSemantics
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import io.gallero.sdk.util.getLatestCaptureMediaData

/**
 * Because selector is a val, an instance always runs the same branch, so a different action needs
 * a new instance, for example CameraActionDispatcher(19) for the palette outline colour.
 */
class CameraActionDispatcher(
    val selector: Int,
) : Function1<Any?, Any?> {
    /**
     * Each cast happens before its helper runs, so a value of the wrong type fails with
     * ClassCastException. Selector 2, for instance, accepts only a Float, and a null argument
     * fails every cast to a non-null type, while selectors 26 and 28 take the value uncast.
     */
    override fun invoke(value: Any?): Any? =
        when (selector) {
            0 -> ignoreCameraViewCreated(value as IGalleroCameraView)
            1 -> ignoreCameraViewOpened(value as IGalleroCameraView)
            2 -> ignorePinchToZoom(value as Float)
            3 -> BottomSheetState.acceptBottomSheetValue(value as BottomSheetValue)
            4 -> applyThreeButtonOkWeight(value as p1.v_2)
            5 -> applyThreeButtonActionWeight(value as p1.v_2)
            6 -> applyThreeButtonCancelWeight(value as p1.v_2)
            7 -> applyTwoButtonCancelWeight(value as p1.v_2)
            8 -> applyTwoButtonOkWeight(value as p1.v_2)
            9 -> previewIgnoredAction(value as UiAction)
            10 -> previewFlashOnIgnoredAction(value as UiAction)
            11 -> cameraModuleButtonSemantics(value as p1.v_2)
            12 -> flashButtonSemantics(value as p1.v_2)
            13 -> zoomButtonSemantics(value as p1.v_2)
            14 -> applyEmptySemantics(value as p1.v_2)
            // Selectors 15, 16 and 17 differ only in the tag string given to p1.s_2.f; all three
            // then hand the same receiver to p1.t_2.a and return Unit.
            15 -> {
                val receiver = value as p1.v_2
                p1.s_2.f("BOTTOM_SLOT_VIEW_FINDER", receiver)
                p1.t_2.a(receiver)
                Unit
            }
            16 -> {
                val receiver = value as p1.v_2
                p1.s_2.f("VIEW_FINDER", receiver)
                p1.t_2.a(receiver)
                Unit
            }
            17 -> {
                val receiver = value as p1.v_2
                p1.s_2.f("TOP_SLOT_VIEW_FINDER", receiver)
                p1.t_2.a(receiver)
                Unit
            }
            18 -> emptySemantics(value as p1.v_2)
            19 -> paletteOutlineColor(value as Palette)
            20 -> rowPaletteOutlineColor(value as Palette)
            21 -> surfaceColor(value as Palette)
            22 -> modalOverlayColor(value as Palette)
            23 -> onSurfaceColor(value as Palette)
            24 -> {
                // Unlike 15 to 17, this branch passes no tag and makes only the p1.s_2.g call.
                val receiver = value as p1.v_2
                p1.s_2.g(receiver)
                Unit
            }
            25 -> {
                // The receiver is cast to p1.v_2 above and to p1.j below, so a value sent with
                // selector 25 must pass both casts.
                val receiver = value as p1.v_2
                val action = ComponentDefaultsProvider(23)
                val key = p1.i_2.u
                // Registers the action under the semantics key
                (receiver as p1.j).b(key, p1.a_2(null, action))
                Unit
            }
            26 -> acceptAnyValue(value)
            27 -> acceptAnyBottomSheetValue(value as BottomSheetValue)
            // Selector 28 is the last explicit case; any other number, including a negative one,
            // reaches the else branch, which needs an Exception argument.
            28 -> SwipeableV2State.acceptAnyState(value)
            else -> (value as Exception).getLatestCaptureMediaData()
        }
}
