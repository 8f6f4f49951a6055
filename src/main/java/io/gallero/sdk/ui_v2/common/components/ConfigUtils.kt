/*
 * Converts between the flat button configuration and the bar-button shape in both directions. The
 * conversion is lossy: going to a bar button, the title is always made visible and one foreground
 * color feeds both title and icon. Going back, the color comes from the icon, and the title's
 * visibility and color are dropped.
 */
package io.gallero.sdk.ui_v2.common.components

import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText

fun ButtonConfiguration.toBarButtonConfiguration() : BarButtonConfiguration {
    // The background object is passed by reference, so both configurations share it.
    return BarButtonConfiguration(
        visible = this.visible,
        title = StyledText(
            visible = true,
            text = this.text,
            color = this.foreground.color,
            useShadow = this.foreground.useShadow
        ),
        icon = IconStyle(
            visible = this.foreground.iconVisible,
            color = this.foreground.color
        ),
        background = this.background
    )
}

fun BarButtonConfiguration.toButtonConfiguration() : ButtonConfiguration {
    // A bar button whose title is red and icon white comes back with a white foreground.
    return ButtonConfiguration(
        visible = this.visible,
        text = this.title.text,
        background = this.background,
        foreground = ForegroundStyle(
            iconVisible = this.icon.visible,
            color = this.icon.color,
            useShadow = this.title.useShadow
        )
    )
}
