/*
 * Compose rows for a sheet that lists scanned barcodes. There are three pieces: a filled row
 * showing a barcode's data with an optional count stepper, a skeleton row of grey bars with the
 * same minimum heights used as a placeholder, and the stepper itself. BarcodeListCell reads its
 * background and outline colours from SheetContent and hands its uuid-keyed callbacks straight to
 * BarcodeListItemCounter. The stepper holds no state: the count arrives as a parameter and each
 * control only reports the item's uuid, so the caller must change the count and recompose. The
 * previews at the end render the stepper at several counts and limits, and both kinds of cell,
 * using configs built from BarcodeScannerScreenConfiguration.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.res.painterResource
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme

/**
 * Minimum height is 114dp when showCountLabel is true, otherwise 74dp. The stepper needs both
 * showCounter and showCountLabel, so with showCounter false and showCountLabel true the row still
 * reserves 114dp but draws no stepper. The three callbacks are passed on unchanged and receive the
 * item's uuid.
 */
@Composable
fun BarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    showCounter: Boolean,
    showCountLabel: Boolean,
    manualCountChangeColor: GalleroColor,
    barcodeFormattedData: BarcodeFormattedData,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit,
) {
  Surface(
      modifier = modifier.fillMaxWidth(1f).heightIn(
          min = if (showCountLabel) 114.dp else 74.dp,
      ),
      color = config.sheetColor.colorOrPalette(),
  ) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(
            start = 16.dp,
        ),
        verticalArrangement = Arrangement.Center,
    ) {
      // Renders the whole data object through its toString(), so the visible text depends entirely
      // on how BarcodeFormattedData formats itself.
      Text(barcodeFormattedData.toString())

      // No maxCount is passed, so the stepper runs with no upper limit and the minus button stops
      // at 1 rather than 0.
      if (showCounter && showCountLabel) {
        BarcodeListItemCounter(
            manualCountChangeColor = manualCountChangeColor,
            manualCountOutlineColor = config.manualCountOutlineColor,
            count = barcodeFormattedData.count,
            uuid = barcodeFormattedData.uuid,
            onPlusClick = onPlusClick,
            onMinusClick = onMinusClick,
            onCountClick = onCountClick,
        )
      }
    }
  }
}

/**
 * Skeleton row used where no barcode data is shown yet. Unlike BarcodeListCell, its 114dp/74dp
 * minimum height is keyed on showCounter. It draws a rounded icon square on the left and text bars
 * to its right, all in the palette outline colour.
 */
@Composable
fun PlaceholderBarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    showCounter: Boolean,
) {
  Surface(
      modifier = modifier.fillMaxWidth(1f).heightIn(
          min = if (showCounter) 114.dp else 74.dp,
      ),
      color = config.sheetColor.colorOrPalette(),
  ) {
    // Resolved inside the Surface content so that every placeholder shape below shares one colour.
    val onPlaceholderColor: Color = paletteColor { sbColorOutline }

    // The outer Box overlays the icon and the text column instead of placing them in a row. The
    // column's 68dp start padding keeps the bars clear of the icon, which ends at 16 + 36 = 52dp,
    // leaving a 16dp gap.
    Box {
      // placeholder for an icon
      Box(
          modifier = Modifier.padding(
              start = 16.dp,
              top = 18.dp,
          ),
      ) {
        // A 36dp box with 2dp inner padding leaves a 32dp visible square, whose corners are then
        // rounded by 9dp.
        Box(
            modifier = Modifier.size(size = 36.dp).padding(
                all = 2.dp,
            ),
        ) {
          Box(
              modifier = Modifier.fillMaxSize().clip(
                  shape = RoundedCornerShape(size = 9.dp),
              ).background(
                  color = onPlaceholderColor,
              ),
          )
        }
      }

      // Each bar below is 16dp tall, with 14dp of space under it and 20dp at the end. The padding
      // sits before clip and background, so that space stays uncoloured.
      Column(
          modifier = Modifier.padding(
              start = 68.dp,
          ).fillMaxWidth(),
          verticalArrangement = Arrangement.Center,
      ) {
        // Only the title bar follows the title's visibility setting; the subtitle bar below is
        // always drawn.
        if (config.barcodeItemTitle.visible) {
          // placeholder for a title
          Box(
              modifier = Modifier.padding(
                  end = 20.dp,
              ).padding(
                  bottom = 14.dp,
              ).clip(
                  shape = RoundedCornerShape(size = 8.dp),
              ).height(16.dp).fillMaxWidth().background(onPlaceholderColor),
          )
        }

        // placeholder for a subtitle
        Box(
            modifier = Modifier.padding(
                end = 20.dp,
            ).padding(
                bottom = 14.dp,
            ).clip(
                shape = RoundedCornerShape(size = 8.dp),
            ).height(16.dp).fillMaxWidth().background(onPlaceholderColor),
        )

        // Adds 16dp at the bottom when a counter is expected, so the skeleton grows toward the
        // taller 114dp row it stands in for.
        if (showCounter) {
          Spacer(modifier = Modifier.height(16.dp))
        }
      }
    }
  }
}

/**
 * Stateless stepper: minus button, tappable count, plus button, with a 1dp outline and dividers
 * between the parts. The default maxCount of Int.MAX_VALUE means no upper limit, which also
 * changes the lower bound of the minus button. The opt-in is required by testTagsAsResourceId.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BarcodeListItemCounter(
    modifier: Modifier = Modifier,
    manualCountChangeColor: GalleroColor,
    manualCountOutlineColor: GalleroColor,
    count: Int,
    maxCount: Int = Int.MAX_VALUE,
    uuid: String,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit,
) {
  // Used for the border. The two dividers resolve the same colour again on their own.
  val outlineColor = manualCountOutlineColor.colorOrPalette()

  // IntrinsicSize.Min height lets the dividers' fillMaxHeight match the tallest child, the 40dp
  // buttons, instead of stretching to the available height.
  Row(
      modifier = modifier.height(IntrinsicSize.Min).border(
          width = 1.dp,
          color = outlineColor,
          shape = RoundedCornerShape(Constants.Ui.defaultCornerRadius),
      ),
      verticalAlignment = Alignment.CenterVertically,
  ) {
    // With no limit, count 1 disables minus and count 2 enables it. With maxCount 5, count 1 keeps
    // minus enabled and only count 0 disables it. This only enables or disables the button;
    // clamping the count is left to the caller's callback.
    val changeColor = manualCountChangeColor.colorOrPalette()

    // without an upper limit the count can't go below 1, otherwise it can go down to 0
    val minusEnabled = if (maxCount == Int.MAX_VALUE) count > 1 else count > 0

    // The disabled state is shown by dimming to 30% alpha as well as by passing enabled = false.
    IconButton(
        onClick = { onMinusClick(uuid) },
        modifier = Modifier.size(40.dp).alpha(if (minusEnabled) 1f else 0.3f).semantics {
          // testTagsAsResourceId exposes this tag as a view resource id, so UI automation tools
          // outside Compose tests can find the button.
          testTag = "MANUAL_COUNT_MINUS_BUTTON"
          testTagsAsResourceId = true
        },
        enabled = minusEnabled,
    ) {
      Icon(
          painter = painterResource(R.drawable.baseline_remove_24),
          contentDescription = null,
          tint = changeColor,
      )
    }

    Divider(
        modifier = Modifier.width(1.dp).fillMaxHeight(),
        color = manualCountOutlineColor.colorOrPalette(),
    )

    // The horizontal padding comes before clickable, so the 8dp on each side is outside the tap
    // area. The minimum size of 40dp by 40dp keeps the tap target square even for a single digit.
    Box(
        modifier = Modifier.padding(horizontal = 8.dp).semantics {
          testTag = "MANUAL_COUNT_EDIT_BUTTON"
          testTagsAsResourceId = true
        }.fillMaxHeight().defaultMinSize(minWidth = 40.dp, minHeight = 40.dp).clickable {
          onCountClick(uuid)
        },
        contentAlignment = Alignment.Center,
    ) {
      // maxLines = 1 keeps large counts on one line; the box widens with extra digits instead.
      Text(
          text = count.toString(),
          modifier = Modifier,
          color = changeColor,
          textAlign = TextAlign.Center,
          maxLines = 1,
          style = LocalGalleroTheme.current.typography.subtitle1,
      )
    }

    Divider(
        modifier = Modifier.width(1.dp).fillMaxHeight(),
        color = manualCountOutlineColor.colorOrPalette(),
    )

    // Plus is enabled while count < maxCount. With maxCount 5, count 5 disables it. With the
    // default limit it stays enabled for every count below Int.MAX_VALUE.
    IconButton(
        onClick = { onPlusClick(uuid) },
        modifier = Modifier.size(40.dp).alpha(if (count < maxCount) 1f else 0.3f).semantics {
          testTag = "MANUAL_COUNT_PLUS_BUTTON"
          testTagsAsResourceId = true
        },
        enabled = count < maxCount,
    ) {
      Icon(
          imageVector = Icons.Filled.Add,
          contentDescription = null,
          tint = changeColor,
      )
    }
  }
}

/**
 * Uses maxCount 5 to cover the edge cases. Count 3 enables both buttons, count 1 still allows
 * minus, count 0 disables minus, and count 5 disables plus.
 */
@Preview
@Composable
private fun barcodeListCellCounterPreview() {
  Column(modifier = Modifier.padding(16.dp)) {
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentWidth(),
        manualCountChangeColor = GalleroColor(Color.Unspecified),
        manualCountOutlineColor = GalleroColor("#DDDDDD"),
        count = 3,
        maxCount = 5,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
    Spacer(modifier = Modifier.height(16.dp))
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentWidth(),
        manualCountChangeColor = GalleroColor(Color.Unspecified),
        manualCountOutlineColor = GalleroColor("#DDDDDD"),
        count = 1,
        maxCount = 5,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
    Spacer(modifier = Modifier.height(16.dp))
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentWidth(),
        manualCountChangeColor = GalleroColor(Color.Unspecified),
        manualCountOutlineColor = GalleroColor("#DDDDDD"),
        count = 0,
        maxCount = 5,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
    Spacer(modifier = Modifier.height(16.dp))
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentWidth(),
        manualCountChangeColor = GalleroColor(Color.Unspecified),
        manualCountOutlineColor = GalleroColor("#DDDDDD"),
        count = 5,
        maxCount = 5,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
  }
}

@Preview
@Composable
private fun barcodeListCellCounterUnrequestedPreview() {
  Column(modifier = Modifier.padding(16.dp)) {
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentWidth(),
        manualCountChangeColor = GalleroColor(Color.Unspecified),
        manualCountOutlineColor = GalleroColor("#DDDDDD"),
        count = 3,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
    Spacer(modifier = Modifier.height(16.dp))
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentWidth(),
        manualCountChangeColor = GalleroColor(Color.Unspecified),
        manualCountOutlineColor = GalleroColor("#DDDDDD"),
        count = 1,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
    Spacer(modifier = Modifier.height(16.dp))
    BarcodeListItemCounter(
        modifier = Modifier.wrapContentWidth(),
        manualCountChangeColor = GalleroColor(Color.Unspecified),
        manualCountOutlineColor = GalleroColor("#DDDDDD"),
        count = 5,
        uuid = "uuid-1234",
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {},
    )
  }
}

/**
 * remember keeps the configuration across recompositions. manualCountChangeEnabled is set on the
 * sheet content, but the cell's display is driven by the explicit showCounter and showCountLabel
 * flags.
 */
@Preview
@Composable
private fun barcodeListCellManualPreview() {
  val barcodeScannerScreenConfiguration = remember {
    BarcodeScannerScreenConfiguration().apply {
      useCase = MultipleScanningMode().apply {
        sheetContent.manualCountChangeEnabled = true
      }
    }
  }
  // The cast succeeds because useCase was set to a MultipleScanningMode just above.
  val barcodeScanBottomSheetConfiguration =
      (barcodeScannerScreenConfiguration.useCase as MultipleScanningMode).sheetContent
  BarcodeListCell(
      config = barcodeScanBottomSheetConfiguration,
      showCounter = true,
      showCountLabel = true,
      manualCountChangeColor = GalleroColor(Color.Unspecified),
      barcodeFormattedData = BarcodeFormattedData(
          "",
          "http://www.dpp.cz v=11&q=tBNQnv=dfsd5436fc...",
          "QRCode",
          " ",
          count = 1,
      ),
      onPlusClick = {},
      onMinusClick = {},
      onCountClick = {},
  )
}

/**
 * Both flags are false, so count 99 is not shown and the row uses the 74dp minimum height.
 */
@Preview
@Composable
private fun barcodeListCellNotManualPreview() {
  val barcodeScannerScreenConfiguration = remember {
    BarcodeScannerScreenConfiguration().apply {
      useCase = MultipleScanningMode().apply {
        sheetContent.manualCountChangeEnabled = false
      }
    }
  }
  val barcodeScanBottomSheetConfiguration =
      (barcodeScannerScreenConfiguration.useCase as MultipleScanningMode).sheetContent
  BarcodeListCell(
      config = barcodeScanBottomSheetConfiguration,
      showCounter = false,
      showCountLabel = false,
      manualCountChangeColor = GalleroColor(Color.Unspecified),
      barcodeFormattedData = BarcodeFormattedData(
          "",
          "http://www.dpp.cz v=11&q=tBNQnv=dfsd5436fc...",
          "QRCode",
          " ",
          count = 99,
      ),
      onPlusClick = {},
      onMinusClick = {},
      onCountClick = {},
  )
}

/**
 * With the title hidden and showCounter true, the skeleton shows only the subtitle bar plus the
 * 16dp spacer, inside a 114dp minimum height.
 */
@Preview
@Composable
private fun barcodePlaceholderListCellManualPreview() {
  val barcodeScannerScreenConfiguration = remember {
    BarcodeScannerScreenConfiguration().apply {
      useCase = MultipleScanningMode().apply {
        sheetContent.manualCountChangeEnabled = false
        sheetContent.barcodeItemTitle.visible = false
      }
    }
  }
  val barcodeScanBottomSheetConfiguration =
      (barcodeScannerScreenConfiguration.useCase as MultipleScanningMode).sheetContent
  PlaceholderBarcodeListCell(
      config = barcodeScanBottomSheetConfiguration,
      showCounter = true,
  )
}

/**
 * The title keeps its default visibility and showCounter is false, so the skeleton uses the 74dp
 * minimum height with no bottom spacer.
 */
@Preview
@Composable
private fun barcodePlaceholderListCellNotManualPreview() {
  val barcodeScannerScreenConfiguration = remember {
    BarcodeScannerScreenConfiguration().apply {
      useCase = MultipleScanningMode().apply {
        sheetContent.manualCountChangeEnabled = false
      }
    }
  }
  val barcodeScanBottomSheetConfiguration =
      (barcodeScannerScreenConfiguration.useCase as MultipleScanningMode).sheetContent
  PlaceholderBarcodeListCell(config = barcodeScanBottomSheetConfiguration, showCounter = false)
}
