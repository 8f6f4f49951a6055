/*
 * Builds list cells that can be swiped to delete. MaybeSwipeToDismiss either wraps the cell in
 * Material SwipeToDismiss, with a trash-icon background and only an end-to-start swipe, or draws
 * it directly. In both cases ListCellOrPlaceholder chooses between the placeholder and the real
 * cell. The caller owns the DismissState and must react to its changes itself.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SwipeToDelete
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * The background is a 114dp full-width band in the configured colour, with the trash icon pinned
 * to the end. That edge is the one revealed by an end-to-start swipe.
 */
@Composable
private fun CellBackgroundForDismiss(delete: SwipeToDelete) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(114.dp)
            .background(
                color = delete.backgroundColor.colorOrPalette(),
            )
            .padding(end = 29.dp),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_trash),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = delete.iconColor.colorOrPalette()
        )
    }
}

@Composable
private fun ListCellOrPlaceholder(
    data: BarcodeFormattedData,
    listCell: @Composable () -> Unit,
    placeholder: @Composable (() -> Unit)?,
) {
    // The placeholder replaces the cell only when one is given and the item is loading or failed.
    // With a null placeholder, loading and failed items still show listCell.
    if (placeholder != null && (data.isLoading || data.isError)) {
        placeholder()
    } else {
        listCell()
    }
}

/**
 * The dismiss state is only read here, so detecting a completed swipe and removing the item are
 * left to the caller.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MaybeSwipeToDismiss(
    swipeEnabled: Boolean,
    item: BarcodeFormattedData,
    config: SwipeToDelete,
    dismissState: DismissState,
    listCell: @Composable () -> Unit,
    placeholder: @Composable (() -> Unit)?,
) {
    if (swipeEnabled) {
        // With directions limited to EndToStart, a swipe toward the end edge is not accepted.
        SwipeToDismiss(
            state = dismissState,
            modifier = Modifier.fillMaxWidth(),
            directions = setOf(DismissDirection.EndToStart),
            background = { CellBackgroundForDismiss(delete = config) },
            dismissContent = { ListCellOrPlaceholder(item, listCell, placeholder) }
        )
    } else {
        // Without swipe the cell is drawn directly, still showing the placeholder for loading or
        // failed items when one is given.
        ListCellOrPlaceholder(item, listCell, placeholder)
    }
}

@ExperimentalMaterialApi
@Preview
@Composable
private fun SwipeToDismissPreview() {
    // Starts from a default MultipleScanningMode and overrides only the two swipe colours, leaving
    // the rest of its swipe-to-delete settings untouched.
    val delete = MultipleScanningMode()
        .sheetContent.swipeToDelete
        .apply {
            iconColor = GalleroColor("#AA0000")
            backgroundColor = GalleroColor("#009999")
        }
    CellBackgroundForDismiss(delete = delete)
}
