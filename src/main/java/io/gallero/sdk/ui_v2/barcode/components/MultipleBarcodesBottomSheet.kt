/*
 * Renders the bottom sheet for multi-barcode scanning: a header with clear and submit buttons and
 * a count title, a divider, then either an empty-state view or a swipeable list of scanned codes.
 * The public composable holds no data of its own; the caller owns the items, the count and all
 * flags and receives every user action back through the callbacks, which pass item uuids. It
 * routes the header values to SheetHeader and the list values to BarcodeList. The only local state
 * is the list's scroll position, the last seen list size and one dismiss state per row.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * The count and items parameters are independent. The header's clear button and title use count,
 * while the choice between empty view and list uses items, so the caller must keep them in step.
 */
@Composable
public fun MultipleBarcodesBottomSheet(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: MultipleScanningMode,
    items: List<BarcodeFormattedData>,
    count: Int,
    showCounter: Boolean,
    submitEnabled: Boolean,
    onStartScanning: () -> Unit,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    Column(modifier = modifier) {
        BottomSheetRow()
        SheetHeader(
            content = config.sheetContent,
            count = count,
            showCounter = showCounter,
            submitEnabled = submitEnabled,
            onClearClick = onClearClick,
            onSubmitClick = onSubmitClick,
        )
        Spacer(
            modifier = Modifier.height(1.dp).fillMaxWidth().background(config.sheetContent.dividerColor.colorOrPalette()),
        )

        if (items.isEmpty()) {
            BottomSheetEmptyView(
                modifier = Modifier,
                config = config.sheetContent,
                onClick = onStartScanning,
            )
        } else {
            // Both list flags require COUNTING mode and depend on manualCountChangeEnabled in
            // opposite ways, so at most one is true. With manual change enabled, rows get editable
            // counters; with it disabled, rows get a plain count label. In any other mode, rows
            // get neither.
            BarcodeList(
                config = config.sheetContent,
                showCounter = !config.sheetContent.manualCountChangeEnabled && config.mode == MultipleBarcodesScanningMode.COUNTING,
                manualCountChangeEnabled = config.sheetContent.manualCountChangeEnabled && config.mode == MultipleBarcodesScanningMode.COUNTING,
                manualCountChangeColor = config.sheetContent.manualCountChangeColor,
                list = items,
                onItemDelete = onItemDelete,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual,
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
private fun BarcodeList(
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    list: List<BarcodeFormattedData>,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    // Remembered across recompositions and keyed to nothing, so the scroll position survives
    // changes to the list contents.
    val listState = rememberLazyListState()
    // Holds the list size seen on the previous run of the effect below. It starts at 0, so the
    // first non-empty list also scrolls to the top, where it already is.
    val idCounter = remember { mutableIntStateOf(0) }

    // Scrolls back to the top when the list has grown since the last change.
    LaunchedEffect(list) {
        // Example: the size goes from 3 to 4, so it scrolls to the newest-at-top position. The
        // size goes from 4 to 3 after a delete, so the position stays.
        if (list.size > idCounter.intValue) {
            listState.animateScrollToItem(0)
        }
        // Updated on every run, including shrinks, so a later growth is measured against the
        // current size.
        idCounter.intValue = list.size
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth().semantics {
            testTag = "SHEET_BARCODE_ITEM_LIST"
            testTagsAsResourceId = true
        },
        state = listState,
    ) {
        // Keying by uuid keeps each row's dismiss state and item animation tied to the same
        // barcode when rows are inserted or removed. Duplicate uuids would make LazyColumn throw.
        items(list, key = { item -> item.uuid }) { data ->
            val state = rememberDismissState()

            // Removes the item once the swipe animation has settled in a dismissed state.
            LaunchedEffect(state.isAnimationRunning) {
                // Swipes in either direction count, because any value other than Default deletes.
                // On first composition, the state is Default and not animating, so nothing is
                // removed.
                if (!state.isAnimationRunning && state.currentValue != DismissValue.Default) {
                    onItemDelete(data.uuid)
                }
            }

            Column(modifier = Modifier.animateItem().fillMaxWidth()) {
                // Swiping is controlled only by swipeToDelete.enabled; the placeholder gets the
                // same counter flag as the real cell.
                MaybeSwipeToDismiss(
                    item = data,
                    config = config.swipeToDelete,
                    dismissState = state,
                    swipeEnabled = config.swipeToDelete.enabled,
                    listCell = {
                        Surface(color = config.sheetColor.colorOrPalette()) {
                            // The parameter names cross over. showCounter here means the editable
                            // counter and receives manualCountChangeEnabled, while showCountLabel
                            // receives the list's label flag, and onRemove is wired to the manual
                            // count callback.
                            BarcodeItemContent(
                                barcodeData = data,
                                sheetContent = config,
                                counterColor = manualCountChangeColor,
                                onIncrement = onCounterPlus,
                                onDecrement = onCounterMinus,
                                onRemove = onCounterManual,
                                showCounter = manualCountChangeEnabled,
                                showCountLabel = showCounter,
                            )
                        }
                    },
                    placeholder = {
                        PlaceholderBarcodeListCell(
                            config = config,
                            showCounter = manualCountChangeEnabled,
                        )
                    },
                )
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(color = config.dividerColor.colorOrPalette()),
                )
            }
        }
        // A trailing spacer sized to the navigation bar inset keeps the last barcode row from
        // sitting under the system navigation bar.
        item {
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}

/**
 * Three slots: two equally weighted boxes hold the buttons at the edges, so the title and spinner
 * between them stay centered whatever the button widths.
 */
@Composable
private fun SheetHeader(
    content: SheetContent = MultipleScanningMode().sheetContent,
    count: Int,
    showCounter: Boolean,
    submitEnabled: Boolean,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            GalleroButton(
                config = content.clearAllButton,
                enabled = count > 0,
                onClick = onClearClick,
                tag = "CLEAN_BUTTON",
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Here showCounter drives a fading progress spinner tinted like the title, not a
            // counter; the trailing 4dp spacer belongs to the animated content, so the gap
            // disappears with the spinner.
            androidx.compose.animation.AnimatedVisibility(
                visible = showCounter,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Row {
                    CircularProgressIndicator(Modifier.size(24.dp), color = content.title.color.colorOrPalette())
                    Spacer(Modifier.width(4.dp))
                }
            }

            if (content.title.visible) {
                Text(
                    text = content.title.textValue().format(count),
                    color = content.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.h3.withShadow(content.title),
                )
            }
        }

        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopEnd) {
            GalleroButton(
                config = content.submitButton,
                enabled = submitEnabled,
                onClick = onSubmitClick,
                tag = "SUBMIT_BUTTON",
            )
        }
    }
}

@Preview
@Composable
private fun BottomSheetPreview() {
    // Shows the independence of header and list: the title receives 324 while the list holds a
    // single row with an empty uuid.
    MultipleBarcodesBottomSheet(
        modifier = Modifier.fillMaxWidth().background(Color.White, RectangleShape),
        config = MultipleScanningMode(),
        items = listOf(BarcodeFormattedData("", "title", "subtitle")),
        count = 324,
        showCounter = true,
        submitEnabled = true,
        onStartScanning = {},
        onClearClick = {},
        onSubmitClick = {},
        onItemDelete = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {},
    )
}
