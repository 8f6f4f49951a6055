/*
 * Draws a loading placeholder for the barcode sheet as a padded row: an optional shimmering image
 * box, then a shimmering skeleton, both sized by the compact flag. The cell variant passes the
 * same arguments to PlaceholderBarcodeListCell.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.theme.paletteColor

@Composable
internal fun BarcodeSheetPlaceholder(
    sheetContent: SheetContent,
    compact: Boolean
) {
    // Compact gives 82.dp and otherwise 42.dp; the same value also becomes the skeleton's
    // barHeight.
    val imageSize = when {
        compact -> 82.dp
        else -> 42.dp
    }
    // Compact gives 0.dp for the skeleton's topHeight, otherwise 40.dp.
    val detailHeight = when {
        compact -> 0.dp
        else -> 40.dp
    }

    Row(
        modifier = Modifier.padding(16.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image shimmer and its 16.dp spacer are emitted together, so a hidden image leaves
        // the skeleton starting at the row padding.
        if (sheetContent.barcodeItemImageVisible) {
            ShimmerAnimation(
                color = paletteColor(BarcodeColorPaletteLambda.ContentAccent)
            ) {
                ShimmerPlaceholder(size = imageSize)
            }

            Spacer(modifier = Modifier.width(16.dp))
        }

        ShimmerAnimation(
            color = paletteColor(BarcodeColorPaletteLambda.Background)
        ) {
            ShimmerSheetSkeleton(
                topHeight = detailHeight,
                barHeight = imageSize,
                sheetContent = sheetContent,
                compact = compact
            )
        }
    }
}

@Composable
internal fun BarcodeSheetPlaceholderCell(
    sheetContent: SheetContent,
    compact: Boolean
) {
    PlaceholderBarcodeListCell(Modifier, sheetContent, compact)
}
