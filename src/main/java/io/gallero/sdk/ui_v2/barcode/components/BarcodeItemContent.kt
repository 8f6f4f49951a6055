/*
 * Lays out one row of a barcode list: an optional thumbnail, a column with title, subtitle and an
 * optional count stepper, and an optional trailing count label. Every part's visibility and color
 * comes from SheetContent and the two flags. The row itself keeps no state, and count changes go
 * back to the caller through callbacks keyed by the item's uuid.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow

/**
 * onIncrement, onDecrement and onRemove each receive barcodeData.uuid, so the caller finds the
 * item by uuid and not by position.
 */
@Composable
fun BarcodeItemContent(
    barcodeData: BarcodeFormattedData,
    sheetContent: SheetContent,
    counterColor: GalleroColor,
    onIncrement: (String) -> Unit,
    onDecrement: (String) -> Unit,
    onRemove: (String) -> Unit,
    showCounter: Boolean,
    showCountLabel: Boolean
) {
    // The counter makes the text column taller, so the thumbnail and the count label both grow to
    // match it: 82 dp with the counter, 42 dp without.
    val imageSize = if (showCounter) 82.dp else 42.dp

    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        // ImageRequest.Builder needs an Android Context, which is only readable inside
        // composition.
        val context = LocalContext.current
        // The 16 dp spacer sits inside this check, so a hidden thumbnail leaves no gap before the
        // text.
        if (sheetContent.barcodeItemImageVisible) {
            when {
                // Any non-empty string other than the sentinel goes to Coil as the load source,
                // and the outline color shows as a placeholder until the load completes.
                !barcodeData.barcodeImage.isNullOrEmpty() && barcodeData.barcodeImage != "BARCODE_IMAGE" -> {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(barcodeData.barcodeImage)
                            .placeholder(ColorDrawable(paletteColor { sbColorOutline }.toArgb()))
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Crop
                    )
                }

                // "BARCODE_IMAGE" marks an image that is held in memory as a bitmap
                barcodeData.barcodeImage == "BARCODE_IMAGE" && barcodeData.barcodeImageBitmap != null -> {
                    // The branch condition already required a non-null bitmap before this line is
                    // reached.
                    Image(
                        bitmap = barcodeData.barcodeImageBitmap!!.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Crop
                    )
                }

                else -> {
                    // Null or empty image data, or the sentinel with no bitmap, draws a plain
                    // outline-colored box of the same size, so the text column starts at the same
                    // offset as in rows with an image.
                    Box(
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                            .background(
                                paletteColor { sbColorOutline },
                                RoundedCornerShape(Constants.Ui.defaultCornerRadius)
                            )
                    )
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
        // weight(1f) gives the text column whatever width is left after the thumbnail and the
        // count label.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {

            // Title and subtitle are each cut to one line with an ellipsis, so long values never
            // change the row height.
            if (sheetContent.barcodeItemTitle.visible) {
                Text(
                    text = barcodeData.title,
                    color = sheetContent.barcodeItemTitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.body1.withShadow(sheetContent.barcodeItemTitle)
                )
                // The 4 dp gap is only added when a title is drawn, so a hidden title leaves no
                // leading space above the subtitle.
                Spacer(modifier = Modifier.height(4.dp))
            }

            if (sheetContent.barcodeItemSubtitle.visible) {
                Text(
                    text = barcodeData.subtitle,
                    color = sheetContent.barcodeItemSubtitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.caption2.withShadow(sheetContent.barcodeItemSubtitle)
                )
            }
            // The 6 dp gap is part of this branch, so it only appears when the counter is drawn.
            if (showCounter) {
                Spacer(modifier = Modifier.height(6.dp))
                // A tap on the count itself calls onRemove, not a count change.
                BarcodeListItemCounter(
                    manualCountChangeColor = counterColor,
                    manualCountOutlineColor = sheetContent.manualCountOutlineColor,
                    count = barcodeData.count,
                    uuid = barcodeData.uuid,
                    onPlusClick = onIncrement,
                    onMinusClick = onDecrement,
                    onCountClick = onRemove
                )
            }
        }
        // The label reuses the title's color and shadow settings even when the title itself is
        // hidden.
        if (showCountLabel) {
            // Setting the box height to imageSize makes the label's area as tall as the thumbnail.
            // For example, with the counter hidden, the box is 42 dp tall.
            Box(
                modifier = Modifier
                    .padding(top = 0.dp, start = 16.dp, end = 6.dp, bottom = 0.dp)
                    .height(imageSize)
            ) {
                // A count of 3 reads as "3x".
                Text(
                    text = "${barcodeData.count}x",
                    color = sheetContent.barcodeItemTitle.color.colorOrPalette(),
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(sheetContent.barcodeItemTitle)
                )
            }
        }
    }
}
