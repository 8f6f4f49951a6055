/*
 * Draws a loading skeleton of one item's text column as brush-filled bars. The title, subtitle and
 * footer bars follow the same SheetContent visibility flags as BarcodeItemContent. Their gaps
 * match that layout: 4 dp after the title and 6 dp before the counter.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants

@Composable
fun ShimmerSheetSkeleton(
    shimmerBrush: Brush,
    height: Float,
    endPadding: Float,
    sheetContent: SheetContent,
    showFooter: Boolean,
) {
    // The column takes a fixed height and end padding, given as dp values in floats, so the
    // skeleton can be sized to match the row it replaces.
    Column(
        modifier = Modifier
            .padding(end = endPadding.dp)
            .height(height.dp)
            .fillMaxWidth()
    ) {
        // The title bar fills the full width, while the subtitle bar has a fixed 57 dp width,
        // giving the skeleton a shorter second line.
        if (sheetContent.barcodeItemTitle.visible) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp)
                    .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                    .background(shimmerBrush)
            )
            Spacer(modifier = Modifier.height(4.dp))
        }

        if (sheetContent.barcodeItemSubtitle.visible) {
            Box(
                modifier = Modifier
                    .width(57.dp)
                    .height(16.dp)
                    .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                    .background(shimmerBrush)
            )
            // The 6 dp gap appears only when the subtitle bar and the footer are both drawn. With
            // the subtitle hidden, the footer sits directly below the title's 4 dp gap.
            if (showFooter){
                Spacer(modifier = Modifier.height(6.dp))
            }
        }
        // The 120 by 40 dp footer bar takes the place of the count stepper.
        if (showFooter){
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                    .background(shimmerBrush)
            )
        }
    }
}
