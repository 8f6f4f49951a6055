/*
 * Draws a full-width bottom strip that holds a round icon button and, while the config marks it
 * visible, a count badge on the button's top-end corner. The badge appears only for positive
 * counts. It is a circle for one digit and a pill for larger numbers. Colors come from the config,
 * and text style comes from the current theme.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.ui.res.painterResource
import io.gallero.sdk.ui_v2.barcode.common.R
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.BadgedButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme

/**
 * With 130 dp of height and 40 dp of bottom padding, the 66 dp button's bottom edge sits 40 dp
 * above the strip's bottom and its top sits 106 dp up, leaving 24 dp clear above it.
 */
val bottomSheetToggleButtonLayoutHeight = 130f
private val buttonSize = 66f
private val buttonBottomPadding = 40f

// Badge shape used once the counter has more than one digit
private val OvalShape = RoundedCornerShape(50)

@Composable
fun BottomSheetToggleButton(
    modifier: Modifier = Modifier,
    config: BadgedButton,
    counter: State<Int>,
    onClick: () -> Unit,
) {
    // The fixed height and full width apply even when the button is hidden, so the strip reserves
    // the same space either way.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(bottomSheetToggleButtonLayoutHeight.dp)
            .padding(bottom = buttonBottomPadding.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Aligning to TopEnd places the badge over the button's top-right corner instead of beside
        // it.
        Box(contentAlignment = Alignment.TopEnd) {
            if (config.visible) {
                IconButton(
                    onClick = { onClick() },
                    modifier = Modifier
                        .size(buttonSize.dp)
                        .clip(CircleShape)
                        .background(
                            config.backgroundColor.colorOrPalette(),
                            shape = CircleShape
                        ),
                ) {
                    Icon(painterResource(R.drawable.ic_bottom_sheet_toggle_icon), null, tint = config.foregroundColor.colorOrPalette())
                }
                // Reading counter.value here makes the badge recompose whenever the count changes,
                // and a count of zero or below shows no badge.
                if (counter.value > 0) {
                    // A count of 7 keeps the circle, while 10 and above (for example 33) switch to
                    // the 50 percent rounded oval so the wider text fits.
                    val badgeShape = if (counter.value > 9) OvalShape else CircleShape
                    Box(
                        modifier = Modifier
                            .clip(badgeShape)
                            .background(
                                color = config.badgeBackgroundColor.colorOrPalette(),
                                shape = badgeShape,
                            )
                            .padding(horizontal = 6.5f.dp)
                            .align(Alignment.TopEnd),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            counter.value.toString(),
                            color = config.badgeForegroundColor.colorOrPalette(),
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.h3
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun BottomSheetToggleButtonPreview() {
    // The two previews use counts of 7 and 33, which exercise the circle and oval badge shapes.
    BottomSheetToggleButton(
        config = MultipleScanningMode().sheet.listButton,
        counter = remember { mutableStateOf(7) },
        onClick = remember { {} },
    )
}

@Preview
@Composable
private fun BottomSheetToggleButtonPreviewBigCount() {
    BottomSheetToggleButton(
        config = MultipleScanningMode().sheet.listButton,
        counter = remember { mutableStateOf(33) },
        onClick = remember { {} },
    )
}
