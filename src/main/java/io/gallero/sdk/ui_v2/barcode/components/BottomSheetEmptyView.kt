/*
 * Renders the empty-state panel of the multiple-scanning bottom sheet from a SheetContent config:
 * an optional circular icon, an optional one-line title, an optional subtitle and a start-scanning
 * button that is always shown and passes clicks to onClick. Each optional element appears only
 * when its visible flag is set, and its trailing spacer sits inside the same branch, so a hidden
 * element leaves no gap. Colors are resolved through colorOrPalette on the config, and text styles
 * come from the theme in LocalGalleroTheme with the config's shadow applied. Two previews draw the
 * panel on the sheet color using default MultipleScanningMode content, one of them with the icon
 * hidden.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.material.Icon
import androidx.compose.material.Text
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * A Composable that displays a sheet with a message indicating that no barcodes were found. This is a part of Multiple scanning mode.
 *
 * @param modifier A [Modifier] instance. Optional.
 * @param config The content of the sheet. It must be ready to use and contain the state of the visibility.
 * @param onClick Callback to be invoked when the button is clicked.
 */
@Composable
public fun BottomSheetEmptyView(
    modifier: Modifier = Modifier,
    config: SheetContent,
    onClick: () -> Unit = {},
) {
    // Modifier order matters here: sizeIn caps the filled width at 280dp, and the padding is
    // applied inside that cap, so the children get at most 280 - 2 × 40 = 200dp of width.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .sizeIn(maxWidth = 280.dp)
            .padding(40.dp)
            .safeContentArea(false),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 24dp spacer is inside this branch, so hiding the icon moves the title up to the top
        // of the column.
        if (config.placeholderIcon.visible) {
            // Clipping and the background share CircleShape, which makes a 100dp filled circle
            // that the icon is centered in.
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .clip(CircleShape)
                    .background(
                        color = config.placeholderIconBackground.colorOrPalette(),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_multiple_barcodes_empty),
                    contentDescription = null,
                    tint = config.placeholderIcon.color.colorOrPalette()
                )
            }

            Spacer(Modifier.height(24.dp))
        }
        // The title is limited to one line and is cut with an ellipsis, so a long title never
        // pushes the subtitle or button down.
        if (config.placeholderTitle.visible) {
            Text(
                text = config.placeholderTitle.textValue(),
                color = config.placeholderTitle.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.h2.withShadow(config.placeholderTitle),
            )

            Spacer(Modifier.height(12.dp))
        }

        // The subtitle is centered and may wrap to five lines before it is ellipsized.
        if (config.placeholderSubtitle.visible) {
            Text(
                text = config.placeholderSubtitle.textValue(),
                color = config.placeholderSubtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
                style = LocalGalleroTheme.current.typography.body2.withShadow(config.placeholderSubtitle),
            )

            Spacer(Modifier.height(24.dp))
        }

        // The button has no visibility check and a fixed 48dp height, so the panel always offers a
        // way to start scanning.
        GalleroButton(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            config = config.startScanningButton,
            onClick = onClick,
        )
    }
}

@Preview
@Composable
private fun BottomSheetEmptyPreview() {
    val content = MultipleScanningMode().sheetContent
    // The background modifier is passed in ahead of the column's own modifiers, so it paints the
    // whole panel, padding included.
    val backgroundColor = content.sheetColor.colorOrPalette()

    BottomSheetEmptyView(
        modifier = Modifier.background(backgroundColor),
        config = content,
        onClick = {},
    )
}

@Preview
@Composable
private fun BottomSheetEmptyPreviewNoIcon() {
    val content = MultipleScanningMode().sheetContent
    // Only this preview's content is changed, so that it shows the layout without the icon circle
    // and its spacer.
    content.placeholderIcon.visible = false
    val backgroundColor = content.sheetColor.colorOrPalette()

    BottomSheetEmptyView(
        modifier = Modifier.background(backgroundColor),
        config = content,
        onClick = {},
    )
}
