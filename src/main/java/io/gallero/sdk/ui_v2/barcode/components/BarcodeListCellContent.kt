/*
 * Draws one row of the barcode list sheet. The row has a thin leading bar colored by how the
 * scanned count compares with the expected count, an optional thumbnail, and optional title and
 * subtitle lines. When manual counting is on, it also has a counter wired to the three count
 * callbacks together with the barcode's uuid. The SheetContent flags decide which parts appear,
 * and the theme and barcode data supply colors, shadows and the thumbnail.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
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
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Holds no state of its own, so the row changes only when the caller passes new barcodeData.
 */
@Composable
internal fun BarcodeListCellContent(
    barcodeData: BarcodeFormattedData,
    emptyCellColor: GalleroColor,
    partialCellColor: GalleroColor,
    completeCellColor: GalleroColor,
    sheetContent: SheetContent,
    manualCountEnabled: Boolean,
    manualCountOutlineColor: GalleroColor,
    onCountIncrement: (String) -> Unit,
    onCountDecrement: (String) -> Unit,
    onManualCountChange: (String) -> Unit
) {
    // Running inside Modifier.run makes bare calls such as fillMaxWidth() and width(4.dp) below
    // start from the empty Modifier.
    Modifier.run {
        val context = LocalContext.current
        // IntrinsicSize.Min sizes the row to its content's height, which gives the fillMaxHeight
        // status bar a bounded height to stretch to.
        Row(
            modifier = fillMaxWidth().height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Branches are checked in order, so count 0 with expected 0 is empty, not complete;
            // with expected 5, count 3 is partial and counts 5 or 7 are complete.
            val color = when {
                barcodeData.count <= 0 -> emptyCellColor.colorOrPalette()
                barcodeData.count < barcodeData.expectedCount -> partialCellColor.colorOrPalette()
                barcodeData.count >= barcodeData.expectedCount -> completeCellColor.colorOrPalette()
                else -> error("Invalid cell count state: count = ${barcodeData.count}, expected = ${barcodeData.expectedCount}")
            }

            // Colored status bar on the leading edge of the cell
            Spacer(
                modifier = width(4.dp)
                    .fillMaxHeight()
                    .background(color, RectangleShape)
            )

            // Padding surrounds the content area but not the status bar, which stays flush with
            // the cell edge.
            Row(
                modifier = padding(16.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Whether or not an image exists, a 42dp slot plus a 16dp gap is reserved while
                // the flag is on, keeping titles aligned across rows.
                if (sheetContent.barcodeItemImageVisible) {
                    // A non-empty value other than the BARCODE_IMAGE marker is handed to Coil as
                    // the image source, with a surface-colored placeholder shown while it loads.
                    if (!barcodeData.barcodeImage.isNullOrEmpty() && barcodeData.barcodeImage != "BARCODE_IMAGE") {
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(barcodeData.barcodeImage)
                                .placeholder(
                                    ColorDrawable(
                                        paletteColor { sbColorSurfaceLow }.toArgb()
                                    )
                                )
                                .build(),
                            contentDescription = null,
                            modifier = size(42.dp)
                                .clip(
                                    RoundedCornerShape(
                                        Constants.Ui.defaultCornerRadius
                                    )
                                ),
                        )
                    } else if (barcodeData.barcodeImage == "BARCODE_IMAGE" && barcodeData.barcodeImageBitmap != null) {
                        // The image is held in memory as a bitmap
                        Image(
                            bitmap = barcodeData.barcodeImageBitmap!!.asImageBitmap(),
                            contentDescription = null,
                            modifier = size(42.dp)
                                .clip(
                                    RoundedCornerShape(
                                        Constants.Ui.defaultCornerRadius
                                    )
                                ),
                        )
                    } else {
                        // Fallback when there is no loadable source, or the marker is set without
                        // a bitmap: a plain rounded tile of the same size.
                        Box(
                            modifier = size(42.dp)
                                .clip(
                                    RoundedCornerShape(
                                        Constants.Ui.defaultCornerRadius
                                    )
                                )
                                .background(
                                    color = paletteColor { sbColorSurfaceHigh },
                                    shape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)
                                )
                        )
                    }
                    Spacer(modifier = width(16.dp))
                }

                // weight(1f) lets the text column take the width left after the thumbnail and
                // counter, so long titles are cut with an ellipsis instead of pushing the counter
                // out.
                Column(
                    modifier = Modifier.wrapContentHeight().weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (sheetContent.barcodeItemTitle.visible) {
                        Text(
                            text = barcodeData.title,
                            color = sheetContent.barcodeItemTitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.body1.withShadow(sheetContent.barcodeItemTitle)
                        )
                        // The 4dp gap sits inside the title branch, so a hidden title leaves no
                        // space above the subtitle.
                        Spacer(modifier = height(4.dp))
                    }
                    if (sheetContent.barcodeItemSubtitle.visible) {
                        // The subtitle setting is used as a format pattern filled with count and
                        // then expected count; for example, a pattern of %d/%d with counts 3 and 5
                        // gives 3/5.
                        Text(
                            text = sheetContent.barcodeItemSubtitle.textValue().format(barcodeData.count, barcodeData.expectedCount),
                            color = sheetContent.barcodeItemSubtitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.caption2.withShadow(sheetContent.barcodeItemSubtitle)
                        )
                    }
                }

                // When manual counting is off, neither the counter nor its leading gap is added,
                // and this row never calls the three count callbacks.
                if (manualCountEnabled) {
                    Spacer(modifier = width(16.dp))
                    // The counter receives this barcode's uuid alongside the three callbacks,
                    // which each take a single String.
                    BarcodeListItemCounter(
                        manualCountChangeColor = manualCountOutlineColor,
                        manualCountOutlineColor = sheetContent.manualCountOutlineColor,
                        count = barcodeData.count,
                        uuid = barcodeData.uuid,
                        onPlusClick = onCountIncrement,
                        onMinusClick = onCountDecrement,
                        onCountClick = onManualCountChange
                    )
                }
            }
        }
    }
}
