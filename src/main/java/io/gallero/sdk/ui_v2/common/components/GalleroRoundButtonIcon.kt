/*
 * Returns BoxScope content that draws the fixed ic_camera_module_toggle drawable as an Icon,
 * tinted by the given GalleroColor.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * The button is read only for its accessibility description, which becomes the icon's content
 * description; the drawable stays the same whatever button is passed.
 */
internal fun galleroRoundButtonIcon(
    tint: GalleroColor,
    button: RoundButton,
): @Composable BoxScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_camera_module_toggle),
        tint = tint.colorOrPalette(),
        contentDescription = button.accessibilityDescription.textValue(),
    )
}
