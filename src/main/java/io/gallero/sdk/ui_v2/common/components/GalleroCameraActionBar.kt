/*
 * Draws the camera screen's action bar as a centered row of up to three round buttons: flash, zoom
 * and camera flip. The ActionBarConfiguration decides which buttons appear, and it supplies their
 * colors and accessibility text. The caller owns every State passed in, and the bar only reads
 * them. A tap sends CameraModuleClickAction, FlashClickAction or ZoomClickAction to onAction, so
 * nothing on screen changes until the caller updates the matching state. All three buttons are
 * built on GalleroRoundButton, which gives the circular shape, click handling and ripple, and each
 * carries a test tag exposed as a resource id.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.UiResourceIds
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/**
 * Both formats use the default locale, so the decimal separator can differ by device; for example,
 * 2.0 becomes "2x" and 1.5 becomes "1.5x".
 */
private const val ZOOM_VALUE_FORMAT_WHOLE: String = "%.0fx"
private const val ZOOM_VALUE_FORMAT_DECIMAL: String = "%.1fx"
/**
 * Used as the minimum width and the fixed height, so short content gives a 48dp circle and wider
 * content such as "1.5x" stretches the button into a pill.
 */
private val buttonSize = 48.dp

@Composable
fun GalleroCameraActionBar(
    config: ActionBarConfiguration,
    flashEnabled: State<Boolean>,
    cameraModule: State<CameraModule>,
    flashButtonEnabled: State<Boolean>,
    zoomState: State<Float>,
    onAction: (UiAction) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(Constants.Ui.actionBarHeight),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The flash button needs both the config flag and flashButtonEnabled. When either is
        // false, the button is left out rather than shown disabled, and spacedBy re-centers the
        // remaining buttons.
        if (config.flashButton.visible) {
            if (flashButtonEnabled.value) {
                FlashButton(config.flashButton, flashEnabled, onAction)
            }
        }
        if (config.zoomButton.visible) {
            ZoomButton(config.zoomButton, zoomState, onAction)
        }
        if (config.flipCameraButton.visible) {
            CameraModuleButton(config.flipCameraButton, cameraModule, onAction)
        }
    }
}

/**
 * The front camera is selected here, so the flip button shows its active colors.
 */
@Preview
@Composable
private fun GalleroCameraActionBarPreview() {
    val flashEnabled = remember { mutableStateOf(false) }
    val flashButtonEnabled = remember { mutableStateOf(true) }
    val zoomState = remember { mutableStateOf(1.5f) }
    val cameraModule = remember { mutableStateOf(CameraModule.FRONT) }
    GalleroCameraActionBar(
        ActionBarConfiguration(),
        flashEnabled,
        cameraModule,
        flashButtonEnabled,
        zoomState,
        onAction = {},
    )
}

/**
 * Shows the flash in its active state with the back camera selected.
 */
@Preview
@Composable
private fun GalleroCameraActionBarPreviewFlashOn() {
    val flashEnabled = remember { mutableStateOf(true) }
    val flashButtonEnabled = remember { mutableStateOf(true) }
    val zoomState = remember { mutableStateOf(1.5f) }
    val cameraModule = remember { mutableStateOf(CameraModule.BACK) }
    GalleroCameraActionBar(
        ActionBarConfiguration(),
        flashEnabled,
        cameraModule,
        flashButtonEnabled,
        zoomState,
        onAction = {},
    )
}

@Composable
fun GalleroRoundButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    onClickAction: () -> Unit,
    accessibilityDescription: String?,
    content: @Composable BoxScope.() -> Unit,
) {
    // Remembered, so the color object is built once, while colorOrPalette is still called on every
    // composition.
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }
    val interactionSource = remember { MutableInteractionSource() }
    // The clickable has no indication of its own; the ripple is added by the separate indication
    // modifier, which listens to the same interactionSource. Both come after the circular clip, so
    // touch feedback is drawn inside the circle.
    Box(
        modifier = modifier
            .sizeIn(minWidth = buttonSize)
            .height(buttonSize)
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClickLabel = accessibilityDescription?.textValue(),
                role = Role.Button,
                onClick = onClickAction,
            )
            .indication(interactionSource, ripple(color = rippleColor.colorOrPalette()))
            .background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // Content is centered by the Box and runs with its BoxScope receiver.
        content()
    }
}

@Composable
private fun CameraModuleButton(
    button: RoundButton,
    cameraModule: State<CameraModule>,
    onAction: ((UiAction) -> Unit),
) {
    // The front camera selects the active colors and the back camera the normal ones, so the
    // button's look reflects the current module.
    val (bgColor, fgColor) =
        if (cameraModule.value == CameraModule.FRONT) {
            button.activeBackgroundColor to button.activeForegroundColor
        } else {
            button.backgroundColor to button.foregroundColor
        }

    GalleroRoundButton(
        modifier = Modifier.cameraModuleButtonSemantics(),
        backgroundColor = bgColor.colorOrPalette(),
        accessibilityDescription = button.accessibilityDescription.textValue(),
        onClickAction = { onAction(CameraModuleClickAction) },
    ) {
        // The helper returns composable content, which is invoked here with this box's scope as
        // receiver.
        galleroRoundButtonIcon(fgColor, button)(this)
    }
}

@Composable
private fun FlashButton(
    button: RoundButton,
    flashEnabled: State<Boolean>,
    onAction: ((UiAction) -> Unit),
) {

    // Flash on picks the active colors and the lit icon; flash off picks the normal colors and the
    // off icon.
    val (bgColor, fgColor, icon) =
        if (flashEnabled.value) {
            Triple(
                button.activeBackgroundColor,
                button.activeForegroundColor,
                painterResource(UiResourceIds.drawable.ic_flash_icon),
            )
        } else {
            Triple(button.backgroundColor, button.foregroundColor, painterResource(UiResourceIds.drawable.ic_flash_icon_off))
        }
    GalleroRoundButton(
        modifier = Modifier.flashButtonSemantics(),
        backgroundColor = bgColor.colorOrPalette(),
        accessibilityDescription = button.accessibilityDescription.textValue(),
        onClickAction = { onAction(FlashClickAction) },
    ) {
        // The content description is null because the button's click label already carries the
        // accessibility text.
        Icon(
            painter = icon, contentDescription = null, tint = fgColor.colorOrPalette(),
        )
    }
}

@Composable
private fun ZoomButton(
    button: RoundButton,
    zoomState: State<Float>,
    onAction: ((UiAction) -> Unit),
) {
    // Unlike the other two buttons, zoom always uses the normal colors and has no active state.
    val accessibilityDescription = button.accessibilityDescription.textValue()
    GalleroRoundButton(
        modifier = Modifier.zoomButtonSemantics(),
        backgroundColor = button.backgroundColor.colorOrPalette(),
        accessibilityDescription = accessibilityDescription,
        onClickAction = { onAction(ZoomClickAction) },
    ) {
        // Reads the state inside the content lambda, so a zoom change recomposes only the label.
        // For 1.96, 1.96 % 1 is not 0, so the decimal format rounds it to "2.0x".
        val zoom = zoomState.value
        // Whole zoom levels are shown without a decimal place
        val zoomFormat = if (zoom % 1f == 0f) ZOOM_VALUE_FORMAT_WHOLE else ZOOM_VALUE_FORMAT_DECIMAL
        Text(
            text = zoomFormat.format(zoom),
            color = button.foregroundColor.colorOrPalette(),
        )
    }
}

/**
 * testTagsAsResourceId exposes the tag as a view resource id, so tests outside Compose can find
 * the button; the opt-in is needed because that property is experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
private fun Modifier.cameraModuleButtonSemantics(): Modifier =
    semantics {
        testTag = "CAMERA_MODULE_BUTTON"
        testTagsAsResourceId = true
    }

/**
 * Same tagging as the camera module button, under the flash tag.
 */
@OptIn(ExperimentalComposeUiApi::class)
private fun Modifier.flashButtonSemantics(): Modifier =
    semantics {
        testTag = "FLASH_BUTTON"
        testTagsAsResourceId = true
    }

/**
 * Same tagging as the camera module button, under the zoom tag.
 */
@OptIn(ExperimentalComposeUiApi::class)
private fun Modifier.zoomButtonSemantics(): Modifier =
    semantics {
        testTag = "ZOOM_BUTTON"
        testTagsAsResourceId = true
    }
