/*
 * Renders the find-and-pick bottom sheet. It has a header with reset and submit buttons and a
 * formatted progress title, a divider, and then either an empty view or a scrollable list of
 * barcode rows. FindAndPickBottomSheet reads the caller's State holders and passes them on to
 * SheetHeader and BarcodeList, which routes each row's swipe, increment, decrement and
 * manual-count callbacks back out by item uuid. The sheet holds no list data itself; BarcodeList
 * keeps only the scroll position and the last seen item count, which it uses to decide when to
 * scroll.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Hosts the whole sheet. count and requestedCount are read here during composition, so a change to
 * either recomposes the sheet and updates the title and the reset button's enabled state.
 * submitButtonEnabled is handed down as State and read only inside SheetHeader.
 */
@Composable
fun FindAndPickBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: FindAndPickScanningMode,
    items: State<List<BarcodeFormattedData>>,
    count: State<Int>,
    submitButtonEnabled: State<Boolean>,
    requestedCount: State<Int>,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onStartScanning: () -> Unit,
    onItemReset: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    Column(modifier = modifier) {
        BottomSheetRow()
        SheetHeader(
            content = config.sheetContent,
            submitButtonEnabled = submitButtonEnabled,
            count = count.value,
            requestedCount = requestedCount.value,
            onResetClick = onResetClick,
            onSubmitClick = onSubmitClick
        )
        // One-pixel-high divider between the header and the body, tinted with the configured
        // divider color.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(config.sheetContent.dividerColor.colorOrPalette())
        )
        // An empty list swaps the list for the empty view, which is the only place onStartScanning
        // is passed. A list with at least one item never receives that callback.
        if (items.value.isEmpty()) {
            BottomSheetEmptyView(
                Modifier,
                config.sheetContent,
                onStartScanning
            )
        } else {
            // onItemReset is passed under the name onItemDelete, so a swipe reports the uuid to
            // the reset handler.
            BarcodeList(
                config = config,
                manualCountChangeEnabled = config.sheetContent.manualCountChangeEnabled,
                manualCountChangeColor = config.sheetContent.manualCountChangeColor,
                items = items,
                onItemDelete = onItemReset,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual
            )
        }
    }
}

/**
 * Lazy list of barcode rows, with swipe handling and scroll-on-growth behaviour. Every row
 * callback receives a String; the rows are keyed by uuid, so that string is the row identifier.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BarcodeList(
    config: FindAndPickScanningMode,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    items: State<List<BarcodeFormattedData>>,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    val listState = rememberLazyListState()
    // Starts as null so the first run of the effect below only records the size and does not
    // scroll when the list is first shown.
    val previousItemCount = remember { mutableStateOf<Int?>(null) }
    // Bring newly added items into view when the list grows
    LaunchedEffect(items.value) {
        // Worked case: previous 3 and current 4 scrolls to index 0. Previous 4 and current 4, or
        // previous 4 and current 3, only stores the new size. The effect restarts whenever the
        // list value passed as its key changes by equality.
        val previous = previousItemCount.value
        val current = items.value.size
        if (previous != null && current > previous) {
            // animateScrollToItem suspends inside the effect, so a newer list value cancels an
            // unfinished scroll when the effect restarts.
            listState.animateScrollToItem(0)
        }
        // Stored after every run, including shrinks, so growth is always measured against the size
        // at the last run.
        previousItemCount.value = current
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .setBarcodeListSemantics(),
        state = listState
    ) {
        val i = items.value
        // Keying by uuid keeps each row's dismiss state and item animation attached to the same
        // barcode when rows move. LazyColumn keys must be unique, so two items sharing a uuid
        // cannot both be placed.
        items(items = i, key = { it.uuid }) { item ->
            val dismissState = rememberDismissState()
            // Runs when a swipe animation starts and again when it stops. A swipe that heads for
            // dismissal reports the item's uuid (it is reset, not removed) and brings the row back.
            LaunchedEffect(dismissState.isAnimationRunning) {
                // targetValue differs from Default only while a swipe is headed for a dismissed
                // position. Settle-backs to Default are ignored here.
                if (dismissState.targetValue != DismissValue.Default) {
                    BarcodeClickEffect(dismissState, onItemDelete, item)
                }
            }
            Column(
                modifier = Modifier
                    .animateItem()
                    .fillMaxWidth()
            ) {
                // Swipe handling is switched by the swipeToDelete enabled flag. The same config
                // object is also passed in full, and the cell below is supplied as content.
                MaybeSwipeToDismiss(
                    config.sheetContent.swipeToDelete.enabled,
                    item,
                    config.sheetContent.swipeToDelete,
                    dismissState,
                    {
                        // Callback routing: onCounterPlus arrives at the cell as onClick and
                        // onCounterMinus as onLongClick. The manual-change flag and color arrive
                        // as selected and ok.
                        FindAndPickBarcodeListCell(
                            content = config.sheetContent,
                            selected = manualCountChangeEnabled,
                            ok = manualCountChangeColor,
                            notScannedColor = config.scanningNotScannedColor,
                            inProgressColor = config.scanningPartiallyColor,
                            completedColor = config.scanningCompletedColor,
                            data = item,
                            onClick = onCounterPlus,
                            onLongClick = onCounterMinus,
                            onCounter = onCounterManual
                        )
                    },
                    null
                )
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.sheetContent.dividerColor.colorOrPalette())
                )
            }
        }
        // A trailing spacer sized by navigationBarsPadding adds space equal to the navigation-bar
        // inset, so the last row can scroll clear of the system bar.
        item {
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
private fun Modifier.setBarcodeListSemantics(): Modifier = this.semantics {
    testTag = "SHEET_BARCODE_ITEM_LIST"
    testTagsAsResourceId = true
}

/**
 * Three-part header row. The two side boxes both take weight 1f, so they share the leftover width
 * equally and the title stays centered regardless of the button widths.
 */
@Composable
private fun SheetHeader(
    content: SheetContent,
    submitButtonEnabled: State<Boolean>,
    count: Int,
    requestedCount: Int,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            GalleroButton(
                config = content.clearAllButton,
                enabled = count > 0,
                onClick = onResetClick
            )
        }
        // Unweighted, so the title is measured first. The side boxes then split whatever width
        // remains.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // When the title is hidden, the middle row is empty and the two side boxes split the
            // full width.
            if (content.title.visible) {
                Text(
                    text = String.format(
                        content.title.textValue(),
                        count,
                        requestedCount
                    ),
                    color = content.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.h3.withShadow(content.title)
                )
            }
        }
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopEnd
        ) {
            GalleroButton(
                config = content.submitButton,
                enabled = submitButtonEnabled.value,
                onClick = onSubmitClick,
                tag = "SUBMIT_BUTTON"
            )
        }
    }
}

/**
 * Design-time preview of the full sheet, with three rows and fixed header values.
 */
@Preview
@Composable
private fun BottomSheetPreview() {
    // A fresh default configuration with its button labels and title template overwritten, so the
    // preview does not depend on defaults it cannot see.
    val mode = FindAndPickScanningMode()
    mode.sheetContent.clearAllButton.text = "Reset"
    mode.sheetContent.submitButton.text = "Submit"
    mode.sheetContent.title.text = "%d/%d scanned"
    val items = remember {
        mutableStateOf(
            listOf(
                BarcodeFormattedData(
                    uuid = "1",
                    title = "title1",
                    subtitle = "%d/%d added",
                    expectedCount = 5,
                    count = 3,
                ),
                BarcodeFormattedData(
                    uuid = "2",
                    title = "title2",
                    subtitle = "%d/%d added",
                    expectedCount = 5,
                    count = 0,
                ),
                BarcodeFormattedData(
                    uuid = "3",
                    title = "title3",
                    subtitle = "%d/%d added",
                    expectedCount = 5,
                    count = 5,
                )
            )
        )
    }
    // Fixed header inputs; no callback in this preview changes them.
    val count = remember {
        mutableStateOf(7)
    }
    val requestedCount = remember {
        mutableStateOf(16)
    }
    val submitEnabled = remember {
        mutableStateOf(true)
    }
    FindAndPickBottomSheet(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Red),
        config = mode,
        items = items,
        count = count,
        submitButtonEnabled = submitEnabled,
        requestedCount = requestedCount,
        onResetClick = { },
        onSubmitClick = { },
        onStartScanning = { },
        onItemReset = { },
        onCounterPlus = { },
        onCounterMinus = { },
        onCounterManual = { }
    )
}

/**
 * Preview of a single list cell shown twice, once with the manual-count flag on and once with it
 * off, to compare both appearances.
 */
@Preview
@Composable
private fun FindAndPickBarcodeListCellPreview() {
    val mode = FindAndPickScanningMode()
    val data = BarcodeFormattedData(
        uuid = "uuid",
        title = "title long title should be truncated title long title should be truncated lol 1",
        subtitle = "%d/%d added",
        barcodeImage = "https://media.example/uploads/product-image.png",
        expectedCount = 5,
        count = 3,
    )
    Column {
        FindAndPickBarcodeListCell(
            content = mode.sheetContent,
            selected = true,
            ok = mode.sheetContent.manualCountChangeColor,
            notScannedColor = mode.scanningNotScannedColor,
            inProgressColor = mode.scanningPartiallyColor,
            completedColor = mode.scanningCompletedColor,
            data = data,
            onClick = { },
            onLongClick = { },
            onCounter = { }
        )
        FindAndPickBarcodeListCell(
            content = mode.sheetContent,
            selected = false,
            ok = mode.sheetContent.manualCountChangeColor,
            notScannedColor = mode.scanningNotScannedColor,
            inProgressColor = mode.scanningPartiallyColor,
            completedColor = mode.scanningCompletedColor,
            data = data,
            onClick = { },
            onLongClick = { },
            onCounter = { }
        )

    }
}

/**
 * Thin wrapper that paints the sheet color behind the row and renames its arguments for
 * BarcodeListCellContent. selected becomes manualCountEnabled, ok becomes manualCountOutlineColor,
 * onClick becomes onCountIncrement, onLongClick becomes onCountDecrement and onCounter becomes
 * onManualCountChange.
 */
@Composable
private fun FindAndPickBarcodeListCell(
    modifier: Modifier = Modifier,
    content: SheetContent,
    selected: Boolean,
    ok: GalleroColor,
    notScannedColor: GalleroColor,
    inProgressColor: GalleroColor,
    completedColor: GalleroColor,
    data: BarcodeFormattedData,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit,
    onCounter: (String) -> Unit
) {
    // The Surface supplies an opaque sheet-colored background, so the row covers whatever is drawn
    // beneath it while it is swiped.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = content.sheetColor.colorOrPalette()
    ) {
        BarcodeListCellContent(
            barcodeData = data,
            emptyCellColor = notScannedColor,
            partialCellColor = inProgressColor,
            completeCellColor = completedColor,
            sheetContent = content,
            manualCountEnabled = selected,
            manualCountOutlineColor = ok,
            onCountIncrement = onClick,
            onCountDecrement = onLongClick,
            onManualCountChange = onCounter,
        )
    }
}
