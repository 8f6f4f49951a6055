package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import kotlinx.coroutines.launch

/**
 * A modal bottom sheet dialog that displays content from the bottom of the screen.
 *
 * @param visible Controls whether the bottom sheet is displayed
 * @param preventHide If true, the sheet cannot be hidden
 * @param skipHalfExpanded If true, sheet can only be fully expanded or hidden (no intermediate state)
 * @param shape Shape of the bottom sheet's container
 * @param contentPadding Padding applied to the sheet's content
 * @param maxWidth Preferred maximum width of the entire sheet area
 * @param scrimColor Color of the backdrop overlay
 * @param containerColor Container color of the bottom sheet
 * @param onDismiss Callback invoked when the sheet should be dismissed
 * @param content The composable content displayed inside the bottom sheet
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleroModalBottomSheetDialog(
    visible: Boolean,
    preventHide: Boolean = false,
    skipHalfExpanded: Boolean = true,
    shape: Shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    maxWidth: Float = 500f,
    scrimColor: Color = Color.Black.copy(alpha = 0.5f),
    containerColor: Color = Color.White,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Gives the same answer for every target state, so with preventHide true the sheet state
    // refuses all changes. hideSheet checks it too, so code-driven hides follow the same rule as
    // swipes.
    val preventHideState = rememberUpdatedState(preventHide)
    val confirmValueChange: (SheetValue) -> Boolean = remember { { _: SheetValue -> !preventHideState.value } }
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = skipHalfExpanded,
        confirmValueChange = confirmValueChange,
    )
    val coroutineScope = rememberCoroutineScope()
    val hideSheet: () -> Unit = {
        if (confirmValueChange(SheetValue.Hidden) && sheetState.currentValue != SheetValue.Hidden) {
            coroutineScope.launch {
                sheetState.hide()
            }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    onDismiss()
                }
            }
        }
    }

    // Trigger expansion or dismissal when [visible] changes
    LaunchedEffect(visible) {
        if (visible) {
            sheetState.show()
        } else {
            hideSheet()
        }
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        if (visible) {
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                modifier = Modifier.widthIn(max = maxWidth.dp),
                sheetState = sheetState,
                shape = shape,
                containerColor = containerColor,
                scrimColor = scrimColor,
            ) {
                Box(modifier = Modifier.padding(contentPadding)) {
                    content()
                }
            }
        }
    }
}

@Composable
fun BottomSheetRow(color: Color = paletteColor { sbColorOutline }) {
    // The 14.dp row gives the 4.dp by 33.dp handle vertical room and centres it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(14.dp),
        contentAlignment = Alignment.Center,
    ) {
        BottomSheetHandle(color)
    }
}

@Composable
fun BottomSheetHandle(color: Color = paletteColor { sbColorOutline }) {
    Surface(
        modifier = Modifier
            .height(4.dp)
            .width(33.dp),
        shape = RoundedCornerShape(2.dp),
        color = color,
    ) {}
}
