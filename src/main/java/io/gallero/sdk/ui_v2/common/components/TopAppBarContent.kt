/*
 * Builds a top app bar's content as one row, at least 56dp tall, with three parts: an optional
 * close control at the start, a weighted title area and an actions area at the end. A close
 * control appears only when a configuration is given and marked visible. It is an icon button when
 * the configuration's foreground shows an icon, and a GalleroButton otherwise. Both forms use the
 * shared enabled and onClick. Whether the icon form is drawn also decides whether the title is
 * start-aligned or centred.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

internal fun topAppBarContent(
    configuration: ButtonConfiguration?,
    actions: @Composable RowScope.() -> Unit,
    title: StyledText,
    enabled: Boolean,
    onClick: () -> Unit,
    icon: Painter,
): @Composable RowScope.() -> Unit = {
    Column {
        // The 56dp minimum keeps the bar's height when the title and actions are shorter.
        // fillMaxWidth gives the weighted title row space to expand into.
        Row(
            modifier = Modifier.heightIn(min = 56.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (configuration != null) {
                if (configuration.visible) {
                    // The box keeps at least closeButtonIconTotalWidth for either form of close
                    // control, inset 12dp from the start.
                    Box(
                        modifier = Modifier
                            .widthIn(min = closeButtonIconTotalWidth)
                            .padding(start = 12.dp)
                    ) {
                        if (configuration.foreground.iconVisible) {
                            // Full alpha so the close icon is not dimmed by the surrounding content alpha
                            CompositionLocalProvider(LocalContentAlpha provides 1f) {
                                IconButton(onClick = onClick, enabled = enabled) {
                                    Icon(painter = icon, contentDescription = null, tint = configuration.foreground.color.colorOrPalette())
                                }
                            }
                        } else {
                            // In text form, a visible, non-blank title caps the button at
                            // closeButtonTextTotalWidth so the title keeps room; with no such
                            // title the button's width is not limited here.
                            GalleroButton(
                                if (title.visible && title.text.isNotBlank()) {
                                    Modifier.widthIn(max = closeButtonTextTotalWidth)
                                } else {
                                    Modifier
                                },
                                configuration,
                                enabled = enabled,
                                onClick = onClick,
                                textStyle = LocalGalleroTheme.current.typography.h3,
                            )
                        }
                    }
                }
            }

            // This repeats the nested checks above so the title's alignment follows whether the
            // icon form was drawn. A text button or no button leaves the title centred.
            val hasCloseIcon = configuration != null && configuration.visible && configuration.foreground.iconVisible
            // weight(1f) gives this row all the width the close box and actions leave over, so a
            // long title ellipsizes instead of pushing the actions out.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = if (hasCloseIcon) Arrangement.Start else Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A hidden title leaves this weighted row empty, but it still holds its space, so
                // the actions stay at the end.
                if (title.visible) {
                    Text(
                        text = title.textValue(),
                        color = title.color.colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalGalleroTheme.current.typography.h1.withShadow(title)
                    )
                }
            }

            // The minimum width of 68dp (72dp minus 4dp) includes the 12dp end padding and applies
            // even when actions draw nothing.
            Row(
                modifier = Modifier
                    .sizeIn(minWidth = 72.dp - 4.dp)
                    .padding(end = 12.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The actions draw in this row's RowScope, packed to the end and centred
                // vertically.
                actions()
            }
        }
    }
}
